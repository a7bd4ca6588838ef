/*
 * Built by DaoMaster.newSession, it owns one DownloadScriptBeanDao configured with the requested
 * identity scope.
 */
package com.zhangkongapp.basecommonlib.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

// greenDAO session holding the DAOs.
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig downloadScriptBeanDaoConfig;
    private final DownloadScriptBeanDao downloadScriptBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so this session's identity scope is its own and not shared with other sessions
        // through the master's map.
        downloadScriptBeanDaoConfig = daoConfigMap.get(DownloadScriptBeanDao.class).clone();
        downloadScriptBeanDaoConfig.initIdentityScope(type);
        downloadScriptBeanDao = new DownloadScriptBeanDao(downloadScriptBeanDaoConfig, this);
        // Registered so the session's generic insert, load and delete calls route to this DAO by
        // entity class.
        registerDao(DownloadScriptBean.class, downloadScriptBeanDao);
    }

    public DownloadScriptBeanDao getDownloadScriptBeanDao() {
        return downloadScriptBeanDao;
    }
}
