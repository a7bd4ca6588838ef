// Stand-in for the billing pages, which are not rebuilt: points top-up (/user/IntegralPayActivity), buying one script
// (/app/AloneBuyScriptActivity) and the group buy (/app/JoinGroupActivity). It shows what was asked and that paying is not available; it grants nothing.
package com.zhangkongapp.usercenter.pay;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String asked = getIntent().hasExtra("scriptId") ? "购买单个脚本（脚本ID：" + getIntent().getIntExtra("scriptId", 0) + "）"
                : getIntent().hasExtra("gamePackage") ? "积分充值" : "拼团购买";
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(40, 40, 40, 40);
        text.setText(asked + "\n\n本版本暂不支持在线支付");
        setContentView(text);
        setTitle(asked);
    }
}
