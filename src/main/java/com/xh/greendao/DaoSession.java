/*
 * Builds one DAO per entity from the master's shared configs and gives them out through getters.
 * Each session clones the configs first, so its identity scope, the cache of loaded entities,
 * stays its own. registerDao maps each entity class to its DAO so that the session's generic calls
 * find the right one.
 */
package com.xh.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.xh.responsebrowser.db.HistoryDetail;
import com.xh.responsebrowser.db.HostInfo;
import com.xh.responsebrowser.web.model.WhiteWebsite;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyDetailDaoConfig;
    private final DaoConfig hostInfoDaoConfig;
    private final DaoConfig whiteWebsiteDaoConfig;

    private final HistoryDetailDao historyDetailDao;
    private final HostInfoDao hostInfoDao;
    private final WhiteWebsiteDao whiteWebsiteDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the master did not register, and clone then throws a
        // NullPointerException.
        historyDetailDaoConfig = daoConfigMap.get(HistoryDetailDao.class).clone();
        historyDetailDaoConfig.initIdentityScope(type);

        hostInfoDaoConfig = daoConfigMap.get(HostInfoDao.class).clone();
        hostInfoDaoConfig.initIdentityScope(type);

        whiteWebsiteDaoConfig = daoConfigMap.get(WhiteWebsiteDao.class).clone();
        whiteWebsiteDaoConfig.initIdentityScope(type);

        // The configs must have their identity scopes set before the DAOs are built on them, since
        // each DAO takes its scope from its config.
        historyDetailDao = new HistoryDetailDao(historyDetailDaoConfig, this);
        hostInfoDao = new HostInfoDao(hostInfoDaoConfig, this);
        whiteWebsiteDao = new WhiteWebsiteDao(whiteWebsiteDaoConfig, this);

        // Maps entity class to DAO, so insert, load or delete on the session with a HistoryDetail,
        // HostInfo or WhiteWebsite reaches the matching DAO.
        registerDao(HistoryDetail.class, historyDetailDao);
        registerDao(HostInfo.class, hostInfoDao);
        registerDao(WhiteWebsite.class, whiteWebsiteDao);
    }
    
    public HistoryDetailDao getHistoryDetailDao() {
        return historyDetailDao;
    }

    public HostInfoDao getHostInfoDao() {
        return hostInfoDao;
    }

    public WhiteWebsiteDao getWhiteWebsiteDao() {
        return whiteWebsiteDao;
    }

}
