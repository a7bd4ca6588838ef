package com.zhangkongapp.basecommonlib.dialog;

import android.app.Dialog;

/** Holds the last dialog that BMDialogUtils showed, so a closing screen can dismiss it. */
public class DialogUtils {
    private static Dialog dialog;

    static void hold(Dialog d) {
        dialog = d;
    }

    public static void onDismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
