/*
 * One-button hint fragment: newInstant stores the values in fields, and bind fills the shared
 * layout from them, hiding the left button and wiring the right one.
 */
package com.zhangkongapp.basecommonlib.dialog;

import android.text.method.LinkMovementMethod;
import android.view.View;

import com.zhangkongapp.basecommonlib.R;

/** One-button hint; the button dismisses and runs the listener. The content may hold clickable spans. */
public class CommonHintDialog extends BmDialogFragment {
    private CharSequence content;
    private String title;
    private String buttonText;
    private View.OnClickListener onButton;

    public static CommonHintDialog newInstant(CharSequence content, String title, String buttonText, View.OnClickListener onButton) {
        CommonHintDialog dialog = new CommonHintDialog();
        dialog.content = content;
        dialog.title = title;
        dialog.buttonText = buttonText;
        dialog.onButton = onButton;
        return dialog;
    }

    @Override
    void bind(View view) {
        text(view, R.id.bm_tv_title, title);
        // LinkMovementMethod lets ClickableSpans in the content receive taps; plain text is
        // unaffected.
        text(view, R.id.bm_tv_content, content).setMovementMethod(LinkMovementMethod.getInstance());
        text(view, R.id.bm_tv_left, null);
        text(view, R.id.bm_tv_right, buttonText).setOnClickListener(v -> {
            // Dismisses before running the listener, and allows state loss so dismissal still
            // works after the host has saved its state.
            dismissAllowingStateLoss();
            if (onButton != null) onButton.onClick(v);
        });
    }
}
