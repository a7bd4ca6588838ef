package com.zhangkongapp.basecommonlib.bean;

// Whether the user may still receive the points gift (1 = yes).
public class GivingRecordsBean {
    private int givingIsOrNot;

    public int getGivingIsOrNot() {
        return givingIsOrNot;
    }
}
