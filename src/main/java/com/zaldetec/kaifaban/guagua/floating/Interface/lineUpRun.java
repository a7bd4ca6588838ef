package com.zaldetec.kaifaban.guagua.floating.Interface;

import android.app.AlertDialog;
import android.content.Context;

import com.zaldetec.kaifaban.guagua.Ones;

//排队运行:排队时(消息11)弹出排队号提示,轮到运行时(消息5)关掉
public class lineUpRun {
    private static AlertDialog mDialog;

    public static void quitLineUp() {
        if (mDialog != null) mDialog.dismiss();
        mDialog = null;
    }

    public static void messageBox(Context context, int num) {
        quitLineUp();
        mDialog = new AlertDialog.Builder(context).setTitle("正在排队")
                .setMessage("前面还有" + num + "人,轮到后自动运行脚本").setNegativeButton("知道了", null).create();
        mDialog.getWindow().setType(Ones.floatingAlert);
        mDialog.show();
    }
}
