package com.zaldetec.kaifaban.guagua.floating.PopupImage;

import android.view.WindowManager;

//一个打开的弹出图片窗口
public class popupStruct {
    public int id;
    public popupImageView window;
    public WindowManager.LayoutParams params;

    public popupStruct(int id, popupImageView window, WindowManager.LayoutParams params) {
        this.id = id;
        this.window = window;
        this.params = params;
    }
}
