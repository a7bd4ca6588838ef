package com.zaldetec.kaifaban.guagua.popuplayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaldetec.kaifaban.guagua.Ones;

//悬浮层上的是否对话框
public class messageBox {
    public static void YesNo(Activity a, String title, String msg, String yes, DialogInterface.OnClickListener yesL, String no, DialogInterface.OnClickListener noL) {
        AlertDialog d = new AlertDialog.Builder(a).setTitle(title).setMessage(msg).setPositiveButton(yes, yesL).setNegativeButton(no, noL).create();
        d.getWindow().setType(Ones.floatingAlert);
        d.show();
    }
}
