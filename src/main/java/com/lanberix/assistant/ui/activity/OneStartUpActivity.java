/*
 * Lists "wool column" scripts fetched from AssistantApi and either runs one through ShaheUtils,
 * after setting the shared Ones flags, or opens its strategy link in a web view. The run state
 * appears in a TextView reached through a static weak reference, which both the launch callback in
 * runScript and the static msgHandler write to. Because the handler is static, it can receive
 * messages while no screen is open; the weak reference then yields null and the text is dropped.
 */
package com.lanberix.assistant.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanberix.assistant.R;
import com.lanberix.assistant.adapter.WoolColumnAdapter;
import com.lanberix.assistant.mvp.AssistantApi;
import com.lanberix.assistant.sandbox.utils.ShaheUtils;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.bean.WoolColumnBean;
import com.zhangkongapp.basecommonlib.http.RxScheduler;
import com.zhangkongapp.basecommonlib.ui.CommonWebViewActivity;
import com.zhangkongapp.basecommonlib.utils.MD5Util;
import com.zhangkongapp.basecommonlib.utils.ToastTools;

import java.lang.ref.WeakReference;

/** 薅羊毛专区：专栏脚本一键启动，或查看攻略 */
@Route(path = "/app/OneStartUpActivity")
public class OneStartUpActivity extends BaseActivity implements WoolColumnAdapter.OnColumnRunScript {
    /**
     * Weak so that the static handler does not keep a destroyed screen's view alive. It starts
     * empty, so messages that arrive before initViews change nothing.
     */
    private static WeakReference<TextView> stateView = new WeakReference<>(null);
    /** 悬浮窗发来 10（运行结束并返回）或 11（暂停），类加载时即建好 */
    public static Handler msgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            TextView tv = stateView.get();
            if (tv != null) tv.setText(msg.what == 10 ? "一键启动已结束" : "一键启动已暂停，点“运行”重新开始");
        }
    };
    private WoolColumnAdapter adapter;
    private TextView tvEmpty;

    @Override
    public int layoutId() {
        return R.layout.activity_one_start_up;
    }

    @Override
    public void initViews() {
        // Replaced each time a screen is created, so the newest instance receives the status text.
        stateView = new WeakReference<>(findViewById(R.id.tv_run_state));
        tvEmpty = findViewById(R.id.tv_empty);
        adapter = new WoolColumnAdapter();
        adapter.setOnColumnRunScript(this);
        ((RecyclerView) findViewById(R.id.rv_wool)).setAdapter(adapter);
        AssistantApi.get().getWoolColumn(MD5Util.getPublicParams()).compose(RxScheduler.FlowableIoOnMain()).subscribe(data -> {
            if (data.getStatus() == 1) adapter.setData(data.getContent());
            else ToastTools.showToast(context, data.getMsg());
            // Evaluated after every answer. A failed status with no earlier data therefore shows
            // the empty view as well.
            tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }, t -> {
            ToastTools.showToast(context, "网络异常，请稍后重试");
            tvEmpty.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void runScript(WoolColumnBean bean) {
        // Returns when the ShaheUtils precheck fails, before any shared Ones field is touched.
        if (!ShaheUtils.runBeforeOk(this)) return;
        Ones.scriptTitle = bean.getScriptName();
        // Set before the launch. The launch callback clears it again for any code other than 1.
        Ones.scriptOneStartUp = true;
        ShaheUtils.runGameHandle(this, bean.getName(), bean.getName(), bean.getPackageName(), code -> {
            if (code == 1) stateView.get().setText("正在一键启动：" + bean.getScriptName());
            else Ones.scriptOneStartUp = false;
        });
    }

    @Override
    public void openStrategy(WoolColumnBean bean) {
        // TextUtils.isEmpty also covers null, so a missing link shows a toast instead of opening a
        // blank page.
        if (TextUtils.isEmpty(bean.getStrategyLink())) ToastTools.showToast(context, "暂无攻略");
        else CommonWebViewActivity.startWebView(context, bean.getStrategyLink(), bean.getName());
    }
}
