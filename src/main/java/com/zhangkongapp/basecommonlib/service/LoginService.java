/*
 * Background service that replays a stored login when started and then stops itself. It also holds
 * the static login call that others can reuse. The stored user name and password feed login, whose
 * doOnNext saves the user, marks the app logged in and posts LoginCompleteEvent. The subscriber
 * here only logs failures.
 */
package com.zhangkongapp.basecommonlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.example.arouter.log.ALog;
import com.zhangkongapp.basecommonlib.bean.UserDetailBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.event.LoginCompleteEvent;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/** Logs in again at start with the stored account and password, then stops. */
public class LoginService extends Service {
    private Disposable disposable;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String userName = SPUtils.getUserName();
        String password = (String) SPUtils.get("password", "");
        // Nothing to do without both stored values, or once this instance has started a login, so
        // the service stops at once.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || disposable != null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Kept so onDestroy can cancel the request if the service is destroyed first.
        disposable = login(userName, password)
                .subscribe(object -> {
                    // Success was already handled by doOnNext in login; here a status other than
                    // 1, or missing content, is only logged.
                    if (object.getStatus() != 1 || object.getContent() == null) ALog.e("自动登录失败：" + object.getMsg());
                    stopSelf();
                }, throwable -> {
                    ALog.e("自动登录失败：" + throwable);
                    stopSelf();
                });
        return START_NOT_STICKY;
    }

    /** The login call; a successful answer stores the user and tells the app before the caller sees it. */
    public static Flowable<DataObject<UserDetailBean>> login(String userName, String password) {
        // A new map per call, so adding the credentials does not touch other requests.
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("userName", userName);
        params.put("password", password);
        return BmRequestClient.getInstance().getUserApi().login(params)
                .compose(RxScheduler.FlowableIoOnMain())
                .doOnNext(object -> {
                    if (object.getStatus() == 1 && object.getContent() != null) {
                        SPUtils.saveUserDetail(object.getContent(), password);
                        SPUtils.setIsLogin(true);
                        EventBus.getDefault().post(new LoginCompleteEvent(false));
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
