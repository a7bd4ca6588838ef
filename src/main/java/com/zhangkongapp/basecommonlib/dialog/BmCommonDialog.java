/*
 * Base dialog with a title, content and two buttons from one layout; a button click dismisses the
 * dialog and then passes a which code to the listener. Subclasses change leftWhich or rightWhich
 * in their constructors, and they call report to send a code without dismissing, as
 * ProtocolAlertDialog does for its links.
 */
package com.zhangkongapp.basecommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zhangkongapp.basecommonlib.R;

/** Title, content and up to two buttons; a button dismisses and reports its `which` code (left 2, right 3 unless a subclass says). */
public class BmCommonDialog extends Dialog {
    public interface OnDialogClickListener {
        void onViewClick(BmCommonDialog dialog, int which);
    }

    protected final TextView tvContent;
    /**
     * The click lambdas read these at click time, so a subclass constructor may change them after
     * super() returns.
     */
    protected int leftWhich = 2;
    protected int rightWhich = 3;
    private OnDialogClickListener listener;

    // A null title or left button text hides that view.
    public BmCommonDialog(Context context, String title, CharSequence content, String left, String right) {
        super(context);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bm_dialog_common);
        if (getWindow() != null) getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvContent = findViewById(R.id.bm_tv_content);
        tvContent.setText(content);
        setText(R.id.bm_tv_title, title);
        // The right button also goes through setText, so a null right text hides that button as
        // well.
        setText(R.id.bm_tv_left, left).setOnClickListener(v -> onButton(leftWhich));
        setText(R.id.bm_tv_right, right).setOnClickListener(v -> onButton(rightWhich));
    }

    private TextView setText(int id, String text) {
        TextView tv = findViewById(id);
        tv.setText(text);
        tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return tv;
    }

    public void setOnClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses first, so the listener runs with the dialog already closed.
     */
    protected void onButton(int which) {
        dismiss();
        report(which);
    }

    protected void report(int which) {
        if (listener != null) listener.onViewClick(this, which);
    }
}
