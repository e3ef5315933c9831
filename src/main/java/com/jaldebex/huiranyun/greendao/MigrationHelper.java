package com.jaldebex.huiranyun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recreates all tables on upgrade and keeps the rows of the listed DAOs, in the columns that the
 * old and new tables share. Tables of unlisted DAOs come back empty.
 */
public class MigrationHelper {

    /**
     * Callbacks that drop and create every table of the schema. migrate calls drop before create.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /**
     * Every statement runs on sqliteDb. Called from onUpgrade, they share its transaction, so one
     * failure rolls back the whole migration.
     */
    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, ReCreateAllTableListener listener,
            Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        // Only tables that already existed get a temp copy; a table new in this version has no
        // rows to keep.
        List<DaoConfig> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the new schema from the DAO class, so allColumns lists the new
            // columns.
            DaoConfig config = new DaoConfig(db, daoClass);
            if (tableExists(db, config.tablename)) {
                // Drop any leftover copy first, or the CREATE below would fail on it.
                db.execSQL("DROP TABLE IF EXISTS " + quote(config.tablename + "_TEMP"));
                // CREATE TABLE AS SELECT copies the rows and column names, but no keys or
                // constraints.
                db.execSQL("CREATE TEMPORARY TABLE " + quote(config.tablename + "_TEMP")
                        + " AS SELECT * FROM " + quote(config.tablename));
                copied.add(config);
            }
        }

        // Order matters: the copies above must exist before this drop, or the rows are lost.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (DaoConfig config : copied) {
            String temp = config.tablename + "_TEMP";
            // A column dropped in the new version is left behind; a column added in it stays
            // NULL, which fails for a new NOT NULL column.
            List<String> oldColumns = columnsOf(db, temp);
            List<String> common = new ArrayList<>();
            // Keeps the new columns that the old table also had. For example, old (_id, A, B) and
            // new (_id, A, C) copy only _id and A.
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    common.add(quote(column));
                }
            }
            // With no shared column, no rows are copied, but the temp table is still dropped.
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                // When _id is shared, the kept rows keep their old keys.
                db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + columns + ") SELECT "
                        + columns + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // moveToFirst guards against an empty cursor.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        // LIMIT 0 returns no rows but still reports the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(table) + " LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    /** Table and column names are quoted as greenDAO does, since CURRENT_TIME is a keyword. */
    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }
}
