/*
 * Gives each of the three DAOs its own copy of the master's config, with an identity scope of the
 * chosen type, and registers each DAO under its entity class so session-wide calls such as insert
 * or load find the right DAO. A session is built by DaoMaster.newSession, and its getters hand out
 * the same DAO objects on every call.
 */
package com.jaldebex.huiranyun.dao;

import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterEntity;
import com.jaldebex.huiranyun.entity.RunCheckEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO instance per entity type, all sharing this session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig runCheckEntityDaoConfig;
    private final DaoConfig meterReadingPlanEntityDaoConfig;
    private final DaoConfig readingPlanMeterEntityDaoConfig;

    private final RunCheckEntityDao runCheckEntityDao;
    private final MeterReadingPlanEntityDao meterReadingPlanEntityDao;
    private final ReadingPlanMeterEntityDao readingPlanMeterEntityDao;

    /**
     * Each config is cloned from the master's map so the identity scope created here belongs to
     * this session only.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null when DaoMaster did not register this DAO class, and the clone call then
        // throws a NullPointerException.
        runCheckEntityDaoConfig = daoConfigMap.get(RunCheckEntityDao.class).clone();
        // Has to run before the DAO is constructed below, since the DAO takes its identity scope
        // from the config it is given.
        runCheckEntityDaoConfig.initIdentityScope(type);

        meterReadingPlanEntityDaoConfig = daoConfigMap.get(MeterReadingPlanEntityDao.class).clone();
        meterReadingPlanEntityDaoConfig.initIdentityScope(type);

        readingPlanMeterEntityDaoConfig = daoConfigMap.get(ReadingPlanMeterEntityDao.class).clone();
        readingPlanMeterEntityDaoConfig.initIdentityScope(type);

        runCheckEntityDao = new RunCheckEntityDao(runCheckEntityDaoConfig, this);
        meterReadingPlanEntityDao = new MeterReadingPlanEntityDao(meterReadingPlanEntityDaoConfig, this);
        readingPlanMeterEntityDao = new ReadingPlanMeterEntityDao(readingPlanMeterEntityDaoConfig, this);

        // Maps each entity class to its DAO for the generic session methods; an entity class with
        // no DAO registered here cannot be stored through the session.
        registerDao(RunCheckEntity.class, runCheckEntityDao);
        registerDao(MeterReadingPlanEntity.class, meterReadingPlanEntityDao);
        registerDao(ReadingPlanMeterEntity.class, readingPlanMeterEntityDao);
    }

    public RunCheckEntityDao getRunCheckEntityDao() {
        return runCheckEntityDao;
    }

    public MeterReadingPlanEntityDao getMeterReadingPlanEntityDao() {
        return meterReadingPlanEntityDao;
    }

    public ReadingPlanMeterEntityDao getReadingPlanMeterEntityDao() {
        return readingPlanMeterEntityDao;
    }

}
