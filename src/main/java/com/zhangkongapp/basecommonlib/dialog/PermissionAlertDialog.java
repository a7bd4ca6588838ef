package com.zhangkongapp.basecommonlib.dialog;

import android.app.Activity;

/** Explains the permissions asked next; its one button (which 1) dismisses it. */
public class PermissionAlertDialog extends BmCommonDialog {

    public PermissionAlertDialog(Activity activity) {
        super(activity, "权限说明", "为了正常使用，我们需要以下权限：\n电话：识别设备，保障账号安全\n存储：下载、保存脚本和游戏文件", null, "我知道了");
        rightWhich = 1;
        setCancelable(false);
    }
}
