package com.zaldetec.kaifaban.guagua.UI;

import android.content.res.Resources;
import android.graphics.Color;

//界面缩放与默认样式;设计单位按屏幕密度换算为像素
public class myUIParam {
    public static String viewMainPath = "";//悬浮窗主界面文件
    public static float pcToPhoneZoom = Resources.getSystem().getDisplayMetrics().density;
    public static float mainWidthZoom = pcToPhoneZoom, mainHeightZoom = pcToPhoneZoom;
    public static float sizeZoom = 1f;
    public static int radioFontSize = 14, editTextHeight = 14;
    public static int textColor = Color.BLACK, listBackColor = Color.WHITE;
    public static int tabTitleNoSelColor = Color.rgb(0, 162, 232), tabTitleSelColor = Color.rgb(255, 127, 39);
    public static String tabTitleTextColor = "RGB(0,0,0)";
    public static int tabTitleHeight = 24;
}
