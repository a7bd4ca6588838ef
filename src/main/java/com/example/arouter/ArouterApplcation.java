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

    // An activity's route; its group is the path's first segment, as ARouter requires.
    protected static void route(Map<String, RouteMeta> atlas, String path, Class<?> page) {
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, page, path, path.substring(1, path.indexOf('/', 1)), null, -1, Integer.MIN_VALUE));
    }

    static class UserGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            route(atlas, "/user/LoginActivity", LoginActivity.class);
            route(atlas, "/user/VipCenterActivity", VipCenterActivity.class);
            // the points page under both names; signing in as it opens is asked by the extra autoSing
            route(atlas, "/user/IntegralMallActivity", IntegralMallActivity.class);
            route(atlas, "/user/SignInActivity", IntegralMallActivity.class);
            route(atlas, "/user/PromoteActivity", PromoteActivity.class);
            route(atlas, "/user/IntegralPayActivity", PayActivity.class);
        }
    }

    static class DeveloperGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            route(atlas, "/developer/MakeWishActivity", MakeWishActivity.class);
        }
    }
}
