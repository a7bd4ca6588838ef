package com.zhangkongapp.basecommonlib;

import android.text.TextUtils;

import com.zhangkongapp.basecommonlib.bean.CommonConfigBean;
import com.zhangkongapp.basecommonlib.bean.IntegralMemberBean;
import com.zhangkongapp.basecommonlib.utils.SPUtils;
import com.zhangkongapp.basecommonlib.utils.StringUtil;

// App-wide constants. The server address comes from the system property app.server; init() takes the rest from the app config.
public class BmConstant {
    public static final String SERVER_URL = System.getProperty("app.server", "http://127.0.0.1:18080");
    public static final String[] IP_CONFIG = {SERVER_URL + "/config/ip1.json", SERVER_URL + "/config/ip2.json"};
    // Shown from the protocol dialog, which comes before the config is loaded.
    public static final String USER_PROTOCOL = SERVER_URL + "/files/protocol/user.html";
    public static final String PRIVACY_PROTOCOL = SERVER_URL + "/files/protocol/privacy.html";
    public static final String CURRENT_FLAVOR = "rywlczymflvse";
    public static final int XF_ICON = com.renyu.czymflvse.R.drawable.guagua_xf_icon;
    public static final int XF_ICON2 = com.renyu.czymflvse.R.drawable.guagua_xf_icon2;
    // False: this build hands a chosen script's run to the floating window (Ones.scriptRunStart), resumes a backed-up run and keeps saved UIs.
    public static boolean ROOT_AND_SHAHE = false;

    public static String APP_NAME = "脚本助手";
    public static String PRODUCT_ID = "";
    public static boolean ACTIVITY_GROUP;
    public static String TJ_ID = "";
    // The author whose scripts alone are listed for FLAVOR_GAME_NAME's game; "" or 0 when none.
    public static String AUTHOR_ID = "";
    public static int AUTHOR_GAME_ID;
    public static String FLAVOR_GAME_NAME = "";
    public static boolean SHOW_BUY_ALONE_SCRIPT;
    public static String SERVICE_QQ = "";
    public static IntegralMemberBean INTEGRAL_CONFIG;
    public static String RY_BOX_PACKAGE;
    public static boolean isEmulator;
    public static boolean isNotWifiDownload;

    public static void init(CommonConfigBean bean) {
        SPUtils.saveApiUrl(bean.getApiUrl());
        if (!TextUtils.isEmpty(bean.getAppName())) APP_NAME = bean.getAppName();
        PRODUCT_ID = StringUtil.setNotNullString(bean.getProductId());
        ACTIVITY_GROUP = bean.isActivityGroup();
        TJ_ID = StringUtil.setNotNullString(bean.getTjId());
        AUTHOR_ID = StringUtil.setNotNullString(bean.getAuthorId());
        AUTHOR_GAME_ID = bean.getAuthorGameId();
        FLAVOR_GAME_NAME = StringUtil.setNotNullString(bean.getFlavorGameName());
        SHOW_BUY_ALONE_SCRIPT = bean.isShowBuyAloneScript();
        SERVICE_QQ = StringUtil.setNotNullString(bean.getServiceQq());
    }
}
