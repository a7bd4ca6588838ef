/*
 * Points-gift dialog whose texts depend on the login state read in bind; a guest's right button
 * opens LoginActivity. On each dismissal a logged-in user has the record saved through AppUtils,
 * and the close listener runs in either case.
 */
package com.zhangkongapp.basecommonlib.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zhangkongapp.basecommonlib.R;
import com.zhangkongapp.basecommonlib.utils.AppUtils;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.ui.LoginActivity;

/** New-user points gift: asks a guest to log in, tells a logged-in user the points arrived. */
public class GiveAwayIntegralDialog extends BmDialogFragment {
    public interface GiveAwayCloseListener {
        void onClose();
    }

    private GiveAwayCloseListener closeListener;

    public void setGiveAwayCloseListener(GiveAwayCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    void bind(View view) {
        // Read once, so the texts and buttons keep this value even if login changes while the
        // dialog is shown.
        boolean login = SPUtils.isLogin();
        text(view, R.id.bm_tv_title, "新人福利");
        text(view, R.id.bm_tv_content, login ? "新用户赠送的积分已发放到您的账户，积分可兑换会员。" : "新用户专享：登录即送积分，积分可兑换会员。");
        text(view, R.id.bm_tv_left, "关闭").setOnClickListener(v -> dismissAllowingStateLoss());
        text(view, R.id.bm_tv_right, login ? "我知道了" : "立即登录").setOnClickListener(v -> {
            // The dialog closes right after login starts, so the login check in onDismiss sees the
            // state at that moment, before the user has logged in.
            if (!login) startActivity(new Intent(getContext(), LoginActivity.class));
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Shown to a logged-in user once: the giveaway check is done.
        if (SPUtils.isLogin()) AppUtils.saveExistenceRecord();
        if (closeListener != null) closeListener.onClose();
    }
}
