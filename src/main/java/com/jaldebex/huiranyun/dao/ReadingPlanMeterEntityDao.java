/*
 * Maps ReadingPlanMeterEntity objects to an 8-column SQLite table for greenDAO: bindValues fills
 * insert and update statements, readEntity builds or refreshes objects from cursors, and
 * updateKeyAfterInsert copies the new row id back. Every column except _id is TEXT and may be
 * NULL, so each field is bound only when set. Properties ordinals, createTable column order, bind
 * indexes (ordinal plus one) and cursor offsets must stay in step.
 */
package com.jaldebex.huiranyun.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldebex.huiranyun.entity.ReadingPlanMeterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READING_PLAN_METER_ENTITY"; PLAN_ID is TEXT holding the plan's id in string form.
 */
public class ReadingPlanMeterEntityDao extends AbstractDao<ReadingPlanMeterEntity, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "READING_PLAN_METER_ENTITY";

    /**
     * Properties of entity ReadingPlanMeterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The SQL declares no foreign key on this column, so SQLite does not check that a matching
         * plan row exists.
         */
        public final static Property PlanId = new Property(1, String.class, "planId", false, "PLAN_ID");
        public final static Property MeterNo = new Property(2, String.class, "meterNo", false, "METER_NO");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property GasUserNumber = new Property(4, String.class, "gasUserNumber", false, "GAS_USER_NUMBER");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        /**
         * Readings are stored as text, so ordering in a query is string ordering: "100" sorts
         * before "99".
         */
        public final static Property CurrentValue = new Property(6, String.class, "currentValue", false, "CURRENT_VALUE");
        public final static Property CurrentTime = new Property(7, String.class, "currentTime", false, "CURRENT_TIME");
    }


    public ReadingPlanMeterEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ReadingPlanMeterEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the rowid: an insert with no id bound receives the next value, and
        // AUTOINCREMENT stops ids of deleted rows from coming back.
        db.execSQL("CREATE TABLE " + constraint + "\"READING_PLAN_METER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAN_ID\" TEXT," + // 1: planId
                "\"METER_NO\" TEXT," + // 2: meterNo
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"GAS_USER_NUMBER\" TEXT," + // 4: gasUserNumber
                "\"ADDRESS\" TEXT," + // 5: address
                "\"CURRENT_VALUE\" TEXT," + // 6: currentValue
                "\"CURRENT_TIME\" TEXT);"); // 7: currentTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes the drop fail on a missing table; DaoMaster.dropAllTables passes
        // its flag through unchanged.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READING_PLAN_METER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadingPlanMeterEntity entity) {
        // The base class reuses the statement, so bindings are cleared before each entity; a null
        // field then stays NULL instead of carrying the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id the parameter stays NULL and SQLite picks the key; an id that is set is
        // written as is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String planId = entity.getPlanId();
        if (planId != null) {
            // Parameter 2 is PlanId, ordinal 1 plus one.
            stmt.bindString(2, planId);
        }
 
        String meterNo = entity.getMeterNo();
        if (meterNo != null) {
            stmt.bindString(3, meterNo);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String gasUserNumber = entity.getGasUserNumber();
        if (gasUserNumber != null) {
            stmt.bindString(5, gasUserNumber);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String currentValue = entity.getCurrentValue();
        if (currentValue != null) {
            stmt.bindString(7, currentValue);
        }
 
        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(8, currentTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadingPlanMeterEntity entity) {
        // Mirrors the DatabaseStatement overload; the base class may call either one, so a new
        // field goes into both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindString(2, planId);
        }
 
        String meterNo = entity.getMeterNo();
        if (meterNo != null) {
            stmt.bindString(3, meterNo);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String gasUserNumber = entity.getGasUserNumber();
        if (gasUserNumber != null) {
            stmt.bindString(5, gasUserNumber);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String currentValue = entity.getCurrentValue();
        if (currentValue != null) {
            stmt.bindString(7, currentValue);
        }
 
        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(8, currentTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row; _id is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReadingPlanMeterEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order; because all but the id are Strings, swapping two only
        // mixes up fields and raises no error.
        ReadingPlanMeterEntity entity = new ReadingPlanMeterEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // planId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // meterNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gasUserNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currentValue
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // currentTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReadingPlanMeterEntity entity, int offset) {
        // Refresh form: overwrites every field of the given object, setting null where the column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlanId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeterNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGasUserNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrentTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReadingPlanMeterEntity entity, long rowId) {
        // Copies SQLite's new rowid into the entity; the returned key is what greenDAO uses to
        // attach the entity to the identity scope.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReadingPlanMeterEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadingPlanMeterEntity entity) {
        // An entity with no id counts as not yet stored; save uses this to choose insert or
        // update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update calls run; they find the row through the key from getKey.
        return true;
    }
    
}
