/*
 * Consent dialog: its content gets two clickable spans that report link codes without closing the
 * dialog, while the buttons report disagree or agree and close it through BmCommonDialog.
 */
package com.zhangkongapp.basecommonlib.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zhangkongapp.basecommonlib.BmConstant;

/** First-start consent: which 1 disagree, 2 agree, 3 user agreement link, 4 privacy policy link. */
public class ProtocolAlertDialog extends BmCommonDialog {

    public ProtocolAlertDialog(Activity activity) {
        // Content starts null and is replaced below once the spans are attached.
        super(activity, "用户协议和隐私政策", null, "不同意", "同意");
        leftWhich = 1;
        rightWhich = 2;
        setCancelable(false);
        String text = "欢迎使用" + BmConstant.APP_NAME + "！请您在使用前仔细阅读《用户协议》和《隐私政策》，点击“同意”即表示您已阅读并同意上述条款。";
        SpannableString content = new SpannableString(text);
        link(content, text.indexOf("《用户协议》"), 3);
        link(content, text.indexOf("《隐私政策》"), 4);
        tvContent.setText(content);
        // Without this movement method the spans would not receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each span covers 6 chars, the length of a bracketed title (for example, 《用户协议》 is 6). It
     * calls report rather than onButton, which keeps the dialog open.
     */
    private void link(SpannableString content, int start, int which) {
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                report(which);
            }
        }, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
