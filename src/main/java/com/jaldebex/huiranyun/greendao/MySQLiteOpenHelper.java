/*
 * Opens the greenDAO database and, when the schema version changes, runs the base upgrade and then
 * hands the migration helper callbacks that create and drop tables through DaoMaster, naming
 * RunCheckEntityDao as the entity to migrate.
 */
package com.jaldebex.huiranyun.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jaldebex.huiranyun.dao.DaoMaster;
import com.jaldebex.huiranyun.dao.RunCheckEntityDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * 跟新数据库
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        //操作数据库的更新的工具类
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // Creation and dropping go through DaoMaster, so they cover every table DaoMaster
                // knows and not only the migrated one; the ifNotExists and ifExists flags come
                // from the migration helper.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, RunCheckEntityDao.class);
    }
}
