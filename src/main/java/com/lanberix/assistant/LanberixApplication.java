package com.lanberix.assistant;

import android.content.Context;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.arouter.ArouterApplcation;
import com.lanberix.assistant.ui.activity.OneStartUpActivity;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.ScriptMarketAndGameActivity;
import com.zaldetec.kaifaban.guagua.activity.developer_release;
import com.zaldetec.kaifaban.guagua.floating.pager.HelpActivity;
import com.zhangkongapp.basecommonlib.bean.DaoMaster;
import com.zhangkongapp.basecommonlib.bean.DaoSession;
import com.zhangkongapp.usercenter.pay.PayActivity;

import java.util.Map;

/** 应用类：全局 Context、"app" 路由组、greenDAO 会话 */
public class LanberixApplication extends ArouterApplcation {
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        Ones.init(this);
        ARouter.getInstance().addRouteGroup(new AppGroup());
    }

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null)
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, "lanberix.db").getWritableDb()).newSession();
        return daoSession;
    }

    static class AppGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put("/app/developer_release", RouteMeta.build(RouteType.ACTIVITY, developer_release.class, "/app/developer_release", "app", null, -1, Integer.MIN_VALUE));
            atlas.put("/app/OneStartUpActivity", RouteMeta.build(RouteType.ACTIVITY, OneStartUpActivity.class, "/app/OneStartUpActivity", "app", null, -1, Integer.MIN_VALUE));
            atlas.put("/app/HelpActivity", RouteMeta.build(RouteType.ACTIVITY, HelpActivity.class, "/app/HelpActivity", "app", null, -1, Integer.MIN_VALUE));
            atlas.put("/app/ScriptMarketActivity", RouteMeta.build(RouteType.ACTIVITY, ScriptMarketAndGameActivity.class, "/app/ScriptMarketActivity", "app", null, -1, Integer.MIN_VALUE));
            // billing is not rebuilt: its stand-in page
            atlas.put("/app/AloneBuyScriptActivity", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/app/AloneBuyScriptActivity", "app", null, -1, Integer.MIN_VALUE));
            atlas.put("/app/JoinGroupActivity", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/app/JoinGroupActivity", "app", null, -1, Integer.MIN_VALUE));
        }
    }
}
