/*
 * Runs the home screen's server requests and hands each result to the attached view. Most requests
 * go through call, which applies RxScheduler's IO-to-main scheduling and replaces a network error
 * with an empty DataObject. The local game match is handled on its own: it reads installed
 * packages and can answer a callback instead of the view. Results meant for the view are dropped
 * once the view has detached.
 */
package com.lanberix.assistant.mvp.presenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanberix.assistant.mvp.AssistantApi;
import com.lanberix.assistant.mvp.contract.MainFragmentContract;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zhangkongapp.basecommonlib.base.BasePresenter;
import com.zhangkongapp.basecommonlib.entity.AppItemBean;
import com.zhangkongapp.basecommonlib.entity.DataObject;
import com.zhangkongapp.basecommonlib.http.BmRequestClient;
import com.zhangkongapp.basecommonlib.interfaces.BaseCallBack2;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.SPUtils;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

/** 首页数据：本地游戏匹配、推荐游戏、单键配置、签到、版本、积分赠送 */
public class MainFragmentPresenterImpl extends BasePresenter<MainFragmentContract.View> {

    /** 把本机安装的应用包名发给服务端，取回有脚本的游戏；cb 不为空时只回 cb（脚本市场页没有 view） */
    public void requestScriptbyLocalGame(BaseCallBack2<List<AppItemBean>> cb) {
        // With a callback there is no view, so loading is shown only on the view path.
        if (cb == null && isViewAttached()) mView.showLoading();
        PackageManager pm = Ones.context.getPackageManager();
        StringBuilder packages = new StringBuilder();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // System apps are skipped. Only user-installed packages are sent, joined into a comma
            // list such as a.b,c.d.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            if (packages.length() > 0) packages.append(',');
            packages.append(info.packageName);
        }
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("packageNames", packages.toString());
        AssistantApi.get().matchLocalGame(params).map(data -> {
            if (data.getStatus() == 1 && data.getContent() != null) {
                // The server list is cached before local names and icons are added, so the cache
                // holds only server fields.
                SPUtils.cacheHomeData(BmGsonUtils.toJson(data.getContent()));
                for (AppItemBean bean : data.getContent()) {
                    try {
                        // A package the server matched but the package manager cannot find keeps
                        // its server name and icon, because the exception is ignored.
                        ApplicationInfo info = pm.getApplicationInfo(bean.getPackageName(), 0);
                        bean.setLocalName(pm.getApplicationLabel(info).toString());
                        bean.setLocalIcon(pm.getApplicationIcon(info));
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
            return data;
        }).compose(RxScheduler.FlowableIoOnMain()).subscribe(data -> {
            // A status other than 1 gives the view a null list, the same as a network error does.
            List<AppItemBean> list = data.getStatus() == 1 ? data.getContent() : null;
            if (cb != null) {
                if (data.getStatus() == 1) cb.ok(list);
                else cb.fail(data.getMsg());
            } else if (isViewAttached()) mView.requestScriptbyLocalGameOk(list);
        }, t -> {
            if (cb != null) cb.fail(t.getMessage());
            else if (isViewAttached()) mView.requestScriptbyLocalGameOk(null);
        });
    }

    public void getRecommendGame(Map<String, Object> params) {
        call(AssistantApi.get().getRecommendGame(params), data -> mView.setRecommendGame(data));
    }

    public void getSingleKeyConfig(String itemKey) {
        Map<String, Object> params = MD5Util.getPublicParams();
        params.put("itemKey", itemKey);
        call(AssistantApi.get().getSingleKey(params), data -> mView.setSingleKeyBean(data, itemKey));
    }

    public void getSignInDetail(Map<String, Object> params) {
        // Sign-in detail comes from the user API instead of AssistantApi, and the caller supplies
        // all the params.
        call(BmRequestClient.getInstance().getUserApi().getSignRewardInDetail(params), data -> mView.setSignInDetail(data));
    }

    public void getVersion(Map<String, Object> params) {
        call(AssistantApi.get().getVersion(params), data -> mView.setVersionInfo(data));
    }

    // 只在服务端答复时回 view：false 会记下“已检查”，网络失败不该记
    public void validationEquipment(Map<String, Object> params) {
        call(AssistantApi.get().validationEquipment(params), data -> {
            // A status other than 1 never reaches the view; this includes the empty object call
            // builds on error. Null content counts as false.
            if (data.getStatus() == 1) mView.setValidationEquipmentResult(Boolean.TRUE.equals(data.getContent()));
        });
    }

    public void getGivingRecords(int requestCode) {
        call(AssistantApi.get().getGivingRecords(MD5Util.getPublicParams()), data ->
                mView.setGivingRecords(data.getStatus() == 1 ? data.getContent() : null, requestCode));
    }

    // 网络失败时交给 view 一个 status 0 的空结果，由 view 提示
    private <T> void call(Flowable<DataObject<T>> flowable, Consumer<DataObject<T>> onData) {
        flowable.compose(RxScheduler.FlowableIoOnMain()).subscribe(data -> {
            if (isViewAttached()) onData.accept(data);
        }, t -> {
            t.printStackTrace();
            // An empty object is passed instead of null, so the onData callbacks can read
            // getStatus without a null check.
            if (isViewAttached()) onData.accept(new DataObject<>());
        });
    }
}
