/*
 * Maps RunCheckEntity objects to rows of a SQLite table through greenDAO, with one id column and
 * fourteen text columns. The column order fixed in createTable is also the order of the Properties
 * ordinals, of the 1-based statement indexes in both bindValues methods (ordinal plus one) and of
 * the cursor offsets in both readEntity methods, so a column that is added or moved must change
 * all of these places together. On insert greenDAO binds the entity, runs the statement and then
 * calls updateKeyAfterInsert to copy the new row id back into the entity; reads go through
 * readEntity or readKey at a caller-given cursor offset.
 */
package com.jaldebex.huiranyun.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldebex.huiranyun.entity.RunCheckEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RUN_CHECK_ENTITY".
 */
public class RunCheckEntityDao extends AbstractDao<RunCheckEntity, Long> {

    /**
     * Table name used by the SQL in createTable and dropTable, which repeat it as a literal, so
     * both must change with it.
     */
    public static final String TABLENAME = "RUN_CHECK_ENTITY";

    /**
     * Properties of entity RunCheckEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, entity field name, whether it is the primary
         * key, and the column name. Only Id is the key, and it maps to the column _id rather than
         * ID. Every other column is TEXT, so query conditions on pressures or times compare
         * strings, not numbers: "10" sorts before "9".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, String.class, "status", false, "STATUS");
        public final static Property CardId = new Property(2, String.class, "cardId", false, "CARD_ID");
        public final static Property EscapePressure = new Property(3, String.class, "escapePressure", false, "ESCAPE_PRESSURE");
        public final static Property MainClosePressure = new Property(4, String.class, "mainClosePressure", false, "MAIN_CLOSE_PRESSURE");
        public final static Property MaintenanceItem = new Property(5, String.class, "maintenanceItem", false, "MAINTENANCE_ITEM");
        public final static Property MaintenanceItemDes = new Property(6, String.class, "maintenanceItemDes", false, "MAINTENANCE_ITEM_DES");
        public final static Property MaintenanceTime = new Property(7, String.class, "maintenanceTime", false, "MAINTENANCE_TIME");
        public final static Property OffPressure = new Property(8, String.class, "offPressure", false, "OFF_PRESSURE");
        public final static Property RuningPressure = new Property(9, String.class, "runingPressure", false, "RUNING_PRESSURE");
        public final static Property SecondClosePressure = new Property(10, String.class, "secondClosePressure", false, "SECOND_CLOSE_PRESSURE");
        public final static Property Operator = new Property(11, String.class, "operator", false, "OPERATOR");
        public final static Property YearId = new Property(12, String.class, "yearId", false, "YEAR_ID");
        public final static Property RegulatorDeviceId = new Property(13, String.class, "regulatorDeviceId", false, "REGULATOR_DEVICE_ID");
        public final static Property CreateTime = new Property(14, String.class, "createTime", false, "CREATE_TIME");
    }


    /**
     * Builds a DAO without a session; the second constructor also hands the session to the base
     * class.
     */
    public RunCheckEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RunCheckEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix turns a repeated call into a no-op instead of an SQL
        // error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it is the SQLite rowid, and AUTOINCREMENT stops the ids
        // of deleted rows from being handed out again. The trailing "// n" notes give the ordinal
        // each column must keep.
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_CHECK_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATUS\" TEXT," + // 1: status
                "\"CARD_ID\" TEXT," + // 2: cardId
                "\"ESCAPE_PRESSURE\" TEXT," + // 3: escapePressure
                "\"MAIN_CLOSE_PRESSURE\" TEXT," + // 4: mainClosePressure
                "\"MAINTENANCE_ITEM\" TEXT," + // 5: maintenanceItem
                "\"MAINTENANCE_ITEM_DES\" TEXT," + // 6: maintenanceItemDes
                "\"MAINTENANCE_TIME\" TEXT," + // 7: maintenanceTime
                "\"OFF_PRESSURE\" TEXT," + // 8: offPressure
                "\"RUNING_PRESSURE\" TEXT," + // 9: runingPressure
                "\"SECOND_CLOSE_PRESSURE\" TEXT," + // 10: secondClosePressure
                "\"OPERATOR\" TEXT," + // 11: operator
                "\"YEAR_ID\" TEXT," + // 12: yearId
                "\"REGULATOR_DEVICE_ID\" TEXT," + // 13: regulatorDeviceId
                "\"CREATE_TIME\" TEXT);"); // 14: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_CHECK_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a precompiled insert or update statement from the entity through greenDAO's Database
     * wrapper. The SQLiteStatement overload below does the same on the raw Android statement, and
     * the two must stay identical. Parameter n holds the column with ordinal n-1; for example,
     * cardId (ordinal 2) goes to index 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RunCheckEntity entity) {
        // Statements are reused across entities, so old bindings are cleared first. A field that
        // is null is then left unbound and stored as SQL NULL, instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so on insert SQLite picks the row id itself; an id
        // that is set is written as it is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(3, cardId);
        }
 
        String escapePressure = entity.getEscapePressure();
        if (escapePressure != null) {
            stmt.bindString(4, escapePressure);
        }
 
        String mainClosePressure = entity.getMainClosePressure();
        if (mainClosePressure != null) {
            stmt.bindString(5, mainClosePressure);
        }
 
        String maintenanceItem = entity.getMaintenanceItem();
        if (maintenanceItem != null) {
            stmt.bindString(6, maintenanceItem);
        }
 
        String maintenanceItemDes = entity.getMaintenanceItemDes();
        if (maintenanceItemDes != null) {
            stmt.bindString(7, maintenanceItemDes);
        }
 
        String maintenanceTime = entity.getMaintenanceTime();
        if (maintenanceTime != null) {
            stmt.bindString(8, maintenanceTime);
        }
 
        String offPressure = entity.getOffPressure();
        if (offPressure != null) {
            stmt.bindString(9, offPressure);
        }
 
        String runingPressure = entity.getRuningPressure();
        if (runingPressure != null) {
            stmt.bindString(10, runingPressure);
        }
 
        String secondClosePressure = entity.getSecondClosePressure();
        if (secondClosePressure != null) {
            stmt.bindString(11, secondClosePressure);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(12, operator);
        }
 
        String yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindString(13, yearId);
        }
 
        String regulatorDeviceId = entity.getRegulatorDeviceId();
        if (regulatorDeviceId != null) {
            stmt.bindString(14, regulatorDeviceId);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime is the last of fifteen parameters; a new column would take index 16 here
            // and in the overload below.
            stmt.bindString(15, createTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on the platform SQLiteStatement; keep
     * its indexes and null handling in step with that overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunCheckEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(3, cardId);
        }
 
        String escapePressure = entity.getEscapePressure();
        if (escapePressure != null) {
            stmt.bindString(4, escapePressure);
        }
 
        String mainClosePressure = entity.getMainClosePressure();
        if (mainClosePressure != null) {
            stmt.bindString(5, mainClosePressure);
        }
 
        String maintenanceItem = entity.getMaintenanceItem();
        if (maintenanceItem != null) {
            stmt.bindString(6, maintenanceItem);
        }
 
        String maintenanceItemDes = entity.getMaintenanceItemDes();
        if (maintenanceItemDes != null) {
            stmt.bindString(7, maintenanceItemDes);
        }
 
        String maintenanceTime = entity.getMaintenanceTime();
        if (maintenanceTime != null) {
            stmt.bindString(8, maintenanceTime);
        }
 
        String offPressure = entity.getOffPressure();
        if (offPressure != null) {
            stmt.bindString(9, offPressure);
        }
 
        String runingPressure = entity.getRuningPressure();
        if (runingPressure != null) {
            stmt.bindString(10, runingPressure);
        }
 
        String secondClosePressure = entity.getSecondClosePressure();
        if (secondClosePressure != null) {
            stmt.bindString(11, secondClosePressure);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(12, operator);
        }
 
        String yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindString(13, yearId);
        }
 
        String regulatorDeviceId = entity.getRegulatorDeviceId();
        if (regulatorDeviceId != null) {
            stmt.bindString(14, regulatorDeviceId);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(15, createTime);
        }
    }

    /**
     * Reads only the key column at offset and returns null when the row holds NULL there, without
     * building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from fifteen consecutive cursor columns starting at offset, which is
     * nonzero when this entity's columns follow others in a joined query. Each NULL column becomes
     * a null field, so a row inserted with unbound values reads back with those fields null, not
     * empty.
     */
    @Override
    public RunCheckEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so the constructor's parameter order must
        // match the Properties ordinals.
        RunCheckEntity entity = new RunCheckEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // escapePressure
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mainClosePressure
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // maintenanceItem
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // maintenanceItemDes
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // maintenanceTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // offPressure
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // runingPressure
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // secondClosePressure
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // operator
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // yearId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // regulatorDeviceId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // createTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, using the same columns and
     * offsets as the constructor path, so a reused object keeps no values from an earlier row.
     */
    @Override
    public void readEntity(Cursor cursor, RunCheckEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCardId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEscapePressure(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMainClosePressure(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMaintenanceItem(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMaintenanceItemDes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMaintenanceTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOffPressure(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRuningPressure(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSecondClosePressure(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOperator(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setYearId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRegulatorDeviceId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /**
     * Called after an insert with the SQLite row id, which for this table equals _id. For example,
     * an entity inserted with a null id and given row 7 now has getId() equal to 7, and 7 is also
     * returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(RunCheckEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the id that the base class uses as the identity key; a null entity gives null rather
     * than an exception.
     */
    @Override
    public Long getKey(RunCheckEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, either by the caller or by updateKeyAfterInsert after a first
     * insert.
     */
    @Override
    public boolean hasKey(RunCheckEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class run update and save calls on entities of this type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
