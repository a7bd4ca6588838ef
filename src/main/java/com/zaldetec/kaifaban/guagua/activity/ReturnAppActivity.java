package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

//回到本应用:以新任务启动时把应用的任务带到前台,自己随即关掉;任务里没有别的界面时打开启动页
public class ReturnAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) startActivity(intent);
        }
        finish();
    }
}
