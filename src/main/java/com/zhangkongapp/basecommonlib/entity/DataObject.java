package com.zhangkongapp.basecommonlib.entity;

// Server answer envelope: status 1 means OK, msg says why otherwise.
public class DataObject<T> {
    private int status;
    private String msg;
    private T content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
