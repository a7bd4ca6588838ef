/*
 * Mobile-data warning with fixed texts and two buttons: cancel and continue.
 */
package com.zhangkongapp.basecommonlib.dialog;

import android.view.View;

import com.zhangkongapp.basecommonlib.R;

/** Warns that a download will use mobile data; "继续下载" runs the listener, which dismisses. */
public class NetHintDialog extends BmDialogFragment {
    private View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    void bind(View view) {
        text(view, R.id.bm_tv_title, "流量提醒");
        text(view, R.id.bm_tv_content, "当前使用的是移动网络，继续下载将消耗流量，是否继续？");
        text(view, R.id.bm_tv_left, "取消").setOnClickListener(v -> dismissAllowingStateLoss());
        text(view, R.id.bm_tv_right, "继续下载").setOnClickListener(v -> {
            // Does not dismiss itself, so with no listener set the button does nothing and the
            // dialog stays open.
            if (listener != null) listener.onClick(v);
        });
    }
}
