/*
 * Builds the greenDAO configuration for the three entity DAOs and creates sessions over one
 * database; tables are created or dropped together, and OpenHelper creates them when the database
 * file is first made.
 */
package com.jaldebex.huiranyun.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes Android call onUpgrade
     * on databases made with a lower version.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        RunCheckEntityDao.createTable(db, ifNotExists);
        MeterReadingPlanEntityDao.createTable(db, ifNotExists);
        ReadingPlanMeterEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        RunCheckEntityDao.dropTable(db, ifExists);
        MeterReadingPlanEntityDao.dropTable(db, ifExists);
        ReadingPlanMeterEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * registerDaoClass builds one DaoConfig per DAO from its Properties and stores it in
     * daoConfigMap, which DaoSession later clones; a DAO left out here makes newSession fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(RunCheckEntityDao.class);
        registerDaoClass(MeterReadingPlanEntityDao.class);
        registerDaoClass(ReadingPlanMeterEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities by key for the life of the session, so two loads of the
        // same id return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades
     * are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // False is enough here because onCreate runs only on a new database with no tables;
            // CREATE without IF NOT EXISTS would fail on an existing one.
            createAllTables(db, false);
        }
    }
}
