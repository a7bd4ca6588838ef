package com.zhangkongapp.basecommonlib.http;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

// Runs a request on the io scheduler and delivers it on the main thread.
public class RxScheduler {

    public static <T> FlowableTransformer<T, T> FlowableIoOnMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
