package com.zhangkongapp.basecommonlib.interfaces;

// Result callback: ok with the result, or fail with an error message.
public interface BaseCallBack2<T> {
    void ok(T result);

    void fail(String error);
}
