/*
 * Builds the membership page from locally stored values only. It first shows the login and
 * membership status from SPUtils. It then shows the tier the caller asked for through the vipState
 * extra, with that tier's floating-window price and daily points cost from
 * BmConstant.INTEGRAL_CONFIG. tierName serves as both the label lookup and the validity check for
 * the user's status and for the asked tier.
 */
package com.zhangkongapp.usercenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zhangkongapp.basecommonlib.BmConstant;
import com.zhangkongapp.basecommonlib.base.BaseActivity;
import com.zhangkongapp.basecommonlib.bean.IntegralMemberBean;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.usercenter.R;

/** Membership page: the tier asked for (vipState 1 VIP, 2 SVIP, 4 CIP) with its points rule, and the user's status. No payment here. */
@Route(path = "/user/VipCenterActivity")
public class VipCenterActivity extends BaseActivity {

    public static void startVipCenter(Context context, int vipState, String gamePackage) {
        Intent intent = new Intent(context, VipCenterActivity.class);
        intent.putExtra("vipState", vipState);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.bm_activity_vip_center;
    }

    @Override
    public void initViews() {
        initActionBar("会员中心");

        TextView tvStatus = findViewById(R.id.bm_tv_vip_status);
        if (!SPUtils.isLogin()) {
            tvStatus.setText("未登录");
        } else {
            int status = SPUtils.getVipStatus();
            String name = tierName(status);
            // A status with no tier name, for example 0, gets only the non-member text and points.
            // A status of 1, 2 or 4 also shows the tier name and end time.
            tvStatus.setText(name == null ? "您还不是会员\n积分：" + SPUtils.getIntegral()
                    : "当前会员：" + name + "\n到期时间：" + SPUtils.getVipEndTime() + "\n积分：" + SPUtils.getIntegral());
        }

        // Opened from a tab (no extra): the user's own tier, else VIP.
        int asked = getIntent().getIntExtra("vipState", SPUtils.getVipStatus());
        // An unknown code, for example 3, falls back to 1 (VIP), so the tier view and the rule
        // lookups below always have a real tier.
        if (tierName(asked) == null) asked = 1;
        ((TextView) findViewById(R.id.bm_tv_vip_tier)).setText(tierName(asked));
        IntegralMemberBean config = BmConstant.INTEGRAL_CONFIG;
        // When the config is null, only this sentence is shown. With a config, the price and
        // "N积分/天" are put in front of it.
        String rule = "暂不支持在线开通会员，可使用积分兑换。";
        if (config != null) {
            // Codes 2 and 4 pick the SVIP and CIP fields. After the fallback, the only other
            // possible code is 1, which takes the VIP fields.
            String price = asked == 2 ? config.getFloatingWindowSvipPrice() : asked == 4 ? config.getFloatingWindowCipPrice() : config.getFloatingWindowVipPrice();
            int points = asked == 2 ? config.getSvipIntegralRule() : asked == 4 ? config.getCipIntegralRule() : config.getVipIntegralRule();
            rule = price + "\n积分兑换：" + points + "积分/天\n" + rule;
        }
        ((TextView) findViewById(R.id.bm_tv_vip_rule)).setText(rule);
    }

    // 1 VIP, 2 SVIP, 4 CIP; anything else is no membership (null).
    private static String tierName(int status) {
        return status == 1 ? "VIP会员" : status == 2 ? "SVIP会员" : status == 4 ? "CIP会员" : null;
    }
}
