package com.jaldebex.huiranyun.greendao;

import android.content.Context;

import com.jaldebex.huiranyun.dao.DaoMaster;
import com.jaldebex.huiranyun.dao.DaoSession;

/**
 * Holds the app's single DaoSession on "jaldebex.db"; MyApplication hands it the context at
 * start, and the database is opened on the first getDaoSession().
 */
public class GreenDaoManager {

    private static final String DB_NAME = "jaldebex.db";

    private static final GreenDaoManager INSTANCE = new GreenDaoManager();

    private Context context;
    private DaoSession daoSession;

    private GreenDaoManager() {
    }

    public static GreenDaoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Keeps the application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        // Clearing the session makes the next getDaoSession() reopen the database with the new
        // context.
        daoSession = null;
    }

    /**
     * synchronized so two threads cannot open the database twice. Before init, context is null.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
