/*
 * Update prompt built from the VersionInfoBean passed to newInstance. bind shows the version name
 * and notes, reveals the progress bar and routes both buttons to the listener without dismissing.
 * The caller drives the download and reaches the button and bar through the getters, which return
 * null until bind has run.
 */
package com.zhangkongapp.basecommonlib.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhangkongapp.basecommonlib.R;
import com.zhangkongapp.basecommonlib.bean.VersionInfoBean;

/** New-version prompt; the caller runs the download and writes its progress into getButton()/getPro(). */
public class UpdateDownloadDialog extends BmDialogFragment {
    public interface OnButtonClickListener {
        void onPositiveClick(View v);

        void onNoStronger(View v);
    }

    private VersionInfoBean versionInfo;
    private OnButtonClickListener listener;
    private TextView button;
    private ProgressBar pro;

    public static UpdateDownloadDialog newInstance(VersionInfoBean versionInfo) {
        UpdateDownloadDialog dialog = new UpdateDownloadDialog();
        dialog.versionInfo = versionInfo;
        // Not cancelable, so back and outside taps do nothing; the listener's handling decides
        // when the dialog closes.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public TextView getButton() {
        return button;
    }

    public ProgressBar getPro() {
        return pro;
    }

    @Override
    void bind(View view) {
        // versionInfo is set only by newInstance, and bind reads it directly.
        text(view, R.id.bm_tv_title, "发现新版本 " + versionInfo.getVersionName());
        text(view, R.id.bm_tv_content, versionInfo.getContent());
        pro = view.findViewById(R.id.bm_pb_progress);
        // The bar is made visible here, and the caller fills in its progress afterwards.
        pro.setVisibility(View.VISIBLE);
        text(view, R.id.bm_tv_left, "以后再说").setOnClickListener(v -> {
            if (listener != null) listener.onNoStronger(v);
        });
        button = text(view, R.id.bm_tv_right, "立即更新");
        button.setOnClickListener(v -> {
            if (listener != null) listener.onPositiveClick(v);
        });
    }
}
