package com.zhangkongapp.basecommonlib.bean;

// One card price for buying a single script; cardType 1 month, 2 season, 3 half-year, 4 year.
public class SignScriptCardData {
    private int cardType;
    private double price;

    public SignScriptCardData(int cardType, double price) {
        this.cardType = cardType;
        this.price = price;
    }

    public int getCardType() {
        return cardType;
    }

    public double getPrice() {
        return price;
    }
}
