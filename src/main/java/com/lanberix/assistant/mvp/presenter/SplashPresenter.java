/*
 * Fetches the splash screen's two config entries from an API base URL the caller chooses, both
 * through the getSingleKey helper keyed by itemKey. Each request ends in one view method, success
 * or error, and nothing is reported once the view has detached.
 */
package com.lanberix.assistant.mvp.presenter;

import com.lanberix.assistant.mvp.AssistantApi;
import com.lanberix.assistant.mvp.contract.SplashContract;
import com.zhangkongapp.basecommonlib.base.BasePresenter;
import com.zhangkongapp.basecommonlib.bean.SingleKeyBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.MD5Util;

import java.util.Map;

import io.reactivex.functions.Consumer;

/** 启动页：向给定的 API 地址取应用配置（common_config）和审核配置（review_config） */
public class SplashPresenter extends BasePresenter<SplashContract.View> {

    public void getConfigData(String apiBaseUrl) {
        getSingleKey(apiBaseUrl, "common_config", data -> mView.setConfigData(data), t -> mView.requestConfigError(t));
    }

    public void getReviewData(String apiBaseUrl) {
        getSingleKey(apiBaseUrl, "review_config", data -> mView.setReviewData(data), t -> mView.requestReviewError(t));
    }

    // 状态不为 1 也算失败，让启动页换下一个地址
    private void getSingleKey(String apiBaseUrl, String itemKey, Consumer<DataObject<SingleKeyBean>> ok, Consumer<Throwable> error) {
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("itemKey", itemKey);
        // get(apiBaseUrl) reuses or creates the client for this exact URL instead of using the
        // stored one.
        AssistantApi.get(apiBaseUrl).getSingleKey(params).compose(RxScheduler.FlowableIoOnMain()).subscribe(data -> {
            if (!isViewAttached()) return;
            // Success needs status 1 and non-null content. Otherwise the server message becomes
            // the error text, and that message may be null.
            if (data.getStatus() == 1 && data.getContent() != null) ok.accept(data);
            else error.accept(new Exception(data.getMsg()));
        }, t -> {
            if (isViewAttached()) error.accept(t);
        });
    }
}
