package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.RadioGroup;

import com.renyu.czymflvse.R;

//选择脚本运行模式,回传developer_release arg1=15 obj="root"/"wza"/"sandbox"
public class ReleaseModeActivity extends Activity
{
    public static void jumpReleaseMode(Context context, String mode)
    {
        context.startActivity(new Intent(context, ReleaseModeActivity.class).putExtra("mode", mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_release_mode);
        RadioGroup rg = findViewById(R.id.rg_mode);
        String mode = getIntent().getStringExtra("mode");
        if ("wza".equals(mode)) rg.check(R.id.rb_wza);
        else if ("sandbox".equals(mode)) rg.check(R.id.rb_sandbox);
        else rg.check(R.id.rb_root);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                Message msg = developer_release.msgHandler.obtainMessage();
                msg.arg1 = 15;
                msg.obj = checkedId == R.id.rb_wza ? "wza" : checkedId == R.id.rb_sandbox ? "sandbox" : "root";
                developer_release.msgHandler.sendMessage(msg);
                finish();
            }
        });
    }
}
