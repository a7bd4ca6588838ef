/*
 * Extends the ARouter application base. After the base has initialized ARouter and its own groups,
 * it initializes Ones with the application and adds the app route group. It also opens one
 * greenDAO session over lanberix.db lazily, for the whole process. Paths here go through the
 * base's route helper, so each path's first segment becomes its group.
 */
package com.lanberix.assistant;

import android.content.Context;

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
        // The base must run first because it calls ARouter.init, and the addRouteGroup call below
        // needs that.
        super.onCreate();
        Ones.init(this);
        ARouter.getInstance().addRouteGroup(new AppGroup());
    }

    public static synchronized DaoSession getDaoSession(Context context) {
        // The static synchronized lock makes concurrent first callers share one session. Once the
        // session exists, the context passed on later calls is ignored.
        if (daoSession == null)
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, "lanberix.db").getWritableDb()).newSession();
        return daoSession;
    }

    static class AppGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            route(atlas, "/app/developer_release", developer_release.class);
            route(atlas, "/app/OneStartUpActivity", OneStartUpActivity.class);
            route(atlas, "/app/HelpActivity", HelpActivity.class);
            route(atlas, "/app/ScriptMarketActivity", ScriptMarketAndGameActivity.class);
            // billing is not rebuilt: its stand-in page
            route(atlas, "/app/AloneBuyScriptActivity", PayActivity.class);
            route(atlas, "/app/JoinGroupActivity", PayActivity.class);
        }
    }
}
