package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.renyu.czymflvse.R;
import com.zhangkongapp.basecommonlib.bean.SignScriptCardData;
import com.zhangkongapp.basecommonlib.utils.BmGsonUtils;
import com.zhangkongapp.basecommonlib.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

//选择收费方式(cip/vip/svip)和单买卡价格(类型1月卡 2季卡 3半年卡 4年卡),回传developer_release arg1=4 data{"charge","scriptBuy"}
public class ReleaseChargeActivity extends Activity
{
    private final int[] mPriceIds = {R.id.et_card_month, R.id.et_card_season, R.id.et_card_half_year, R.id.et_card_year};

    public static void jumpCharge(Context context, String charge, String buyScriptCostJson)
    {
        context.startActivity(new Intent(context, ReleaseChargeActivity.class)
                .putExtra("charge", charge).putExtra("scriptBuy", buyScriptCostJson));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_release_charge);
        final RadioGroup rg = findViewById(R.id.rg_charge);
        String charge = getIntent().getStringExtra("charge");
        if ("cip".equals(charge)) rg.check(R.id.rb_cip);
        else if ("vip".equals(charge)) rg.check(R.id.rb_vip);
        else if ("svip".equals(charge)) rg.check(R.id.rb_svip);
        String json = getIntent().getStringExtra("scriptBuy");
        if (!TextUtils.isEmpty(json))
        {
            List<SignScriptCardData> cards = BmGsonUtils.fromJson(json, new TypeToken<List<SignScriptCardData>>() {}.getType());
            for (SignScriptCardData card : cards)
            {
                if (card.getCardType() >= 1 && card.getCardType() <= 4)
                    ((EditText) findViewById(mPriceIds[card.getCardType() - 1])).setText("" + card.getPrice());
            }
        }
        findViewById(R.id.btn_charge_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int id = rg.getCheckedRadioButtonId();
                if (id == -1)
                {
                    ToastTools.showToast(ReleaseChargeActivity.this, "请选择收费方式");
                    return;
                }
                List<SignScriptCardData> cards = new ArrayList<>();
                for (int i = 0; i < mPriceIds.length; i++)
                {
                    String price = ((EditText) findViewById(mPriceIds[i])).getText().toString().trim();
                    if (price.equals("")) continue;
                    try
                    {
                        cards.add(new SignScriptCardData(i + 1, Double.parseDouble(price)));
                    }
                    catch (NumberFormatException e)
                    {
                        ToastTools.showToast(ReleaseChargeActivity.this, "价格格式不对:" + price);
                        return;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("charge", id == R.id.rb_vip ? "vip" : id == R.id.rb_svip ? "svip" : "cip");
                bundle.putString("scriptBuy", cards.isEmpty() ? "" : BmGsonUtils.toJson(cards));
                Message msg = developer_release.msgHandler.obtainMessage();
                msg.arg1 = 4;
                msg.setData(bundle);
                developer_release.msgHandler.sendMessage(msg);
                finish();
            }
        });
    }
}
