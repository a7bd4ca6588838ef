package com.zhangkongapp.basecommonlib.bean;

// A single-key config entry; value is URL-encoded JSON.
public class SingleKeyBean {
    private String value;

    public String getValue() {
        return value;
    }
}
