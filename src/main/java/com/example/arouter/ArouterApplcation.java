package com.example.arouter;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.example.arouter.log.ALog;
import com.zhangkongapp.usercenter.pay.PayActivity;
import com.zhangkongapp.usercenter.ui.IntegralMallActivity;
import com.zhangkongapp.usercenter.ui.LoginActivity;
import com.zhangkongapp.usercenter.ui.MakeWishActivity;
import com.zhangkongapp.usercenter.ui.PromoteActivity;
import com.zhangkongapp.usercenter.ui.VipCenterActivity;

import java.lang.reflect.Method;
import java.util.Map;

/** Application base: the app-wide Context and ARouter with its route groups registered by hand. */
public class ArouterApplcation extends Application {
    private static ArouterApplcation instance;

    public static ArouterApplcation getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        // No dex scan finds the generated route tables here, so the groups are added directly.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ARouter.getInstance().addRouteGroup(new UserGroup());
        ARouter.getInstance().addRouteGroup(new DeveloperGroup());
        try {
            // init looked the interceptor service up before its group existed: look it up again.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            ALog.e("ARouter interceptor: " + e);
        }
    }

    static class UserGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put("/user/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/LoginActivity", "user", null, -1, Integer.MIN_VALUE));
            atlas.put("/user/VipCenterActivity", RouteMeta.build(RouteType.ACTIVITY, VipCenterActivity.class, "/user/VipCenterActivity", "user", null, -1, Integer.MIN_VALUE));
            // the points page under both names; signing in as it opens is asked by the extra autoSing
            atlas.put("/user/IntegralMallActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralMallActivity.class, "/user/IntegralMallActivity", "user", null, -1, Integer.MIN_VALUE));
            atlas.put("/user/SignInActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralMallActivity.class, "/user/SignInActivity", "user", null, -1, Integer.MIN_VALUE));
            atlas.put("/user/PromoteActivity", RouteMeta.build(RouteType.ACTIVITY, PromoteActivity.class, "/user/PromoteActivity", "user", null, -1, Integer.MIN_VALUE));
            atlas.put("/user/IntegralPayActivity", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/user/IntegralPayActivity", "user", null, -1, Integer.MIN_VALUE));
        }
    }

    static class DeveloperGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put("/developer/MakeWishActivity", RouteMeta.build(RouteType.ACTIVITY, MakeWishActivity.class, "/developer/MakeWishActivity", "developer", null, -1, Integer.MIN_VALUE));
        }
    }
}
