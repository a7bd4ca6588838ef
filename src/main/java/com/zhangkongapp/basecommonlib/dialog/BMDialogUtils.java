/*
 * Builds the two common dialog shapes: a progress dialog returned as an AlertDialog.Builder that
 * has not been shown, and a two-button BmCommonDialog that is also registered with DialogUtils so
 * a closing screen can dismiss it.
 */
package com.zhangkongapp.basecommonlib.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zhangkongapp.basecommonlib.R;

/** Builders for the progress dialog and the two-button dialog. */
public class BMDialogUtils {

    public static AlertDialog.Builder createProgressDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.bm_dialog_progress, null);
        ((TextView) view.findViewById(R.id.bm_tv_message)).setText(message);
        // Returns the builder rather than a dialog, so the caller still has to create or show it
        // and may add options first.
        return new AlertDialog.Builder(context).setView(view);
    }

    // which 2: left button, 3: right button.
    public static BmCommonDialog getDialogTwoBtn(Activity activity, String content, String left, String right, BmCommonDialog.OnDialogClickListener listener) {
        BmCommonDialog dialog = new BmCommonDialog(activity, "提示", content, left, right);
        dialog.setCancelable(false);
        dialog.setOnClickListener(listener);
        // Replaces whatever dialog DialogUtils held before, so only the latest one can be
        // dismissed through it.
        DialogUtils.hold(dialog);
        return dialog;
    }
}
