package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.renyu.czymflvse.R;
import com.zhangkongapp.basecommonlib.utils.ToastTools;

//填写脚本标题,回传developer_release arg1=2 obj=标题
public class developer_release_title extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_release_title);
        final EditText etTitle = findViewById(R.id.et_title);
        etTitle.setText(developer_release.mScriptTitle);
        findViewById(R.id.btn_title_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String title = etTitle.getText().toString().trim();
                if (title.equals(""))
                {
                    ToastTools.showToast(developer_release_title.this, "脚本标题不能为空");
                    return;
                }
                Message msg = developer_release.msgHandler.obtainMessage();
                msg.arg1 = 2;
                msg.obj = title;
                developer_release.msgHandler.sendMessage(msg);
                finish();
            }
        });
    }
}
