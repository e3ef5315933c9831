package com.jaldebex.huiranyun.greendao;

import com.jaldebex.huiranyun.dao.DaoMaster;
import com.jaldebex.huiranyun.dao.DaoSession;
import com.obvalin.pangpan.frame.utils.Utils;

/**
 * Holds the app's single DaoSession on "jaldebex.db"; the database is opened on the first
 * getDaoSession(), so Utils.init must have run by then.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "jaldebex.db";

    private static final GreenDaoManager INSTANCE = new GreenDaoManager();

    private DaoSession daoSession;

    private GreenDaoManager() {
    }

    public static GreenDaoManager getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(Utils.getApp(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
