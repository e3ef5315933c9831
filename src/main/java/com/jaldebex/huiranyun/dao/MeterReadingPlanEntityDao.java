/*
 * Maps MeterReadingPlanEntity objects to rows of an 18-column SQLite table for greenDAO: the base
 * class calls bindValues to fill insert and update statements, readEntity to build or refresh
 * objects from query cursors, and updateKeyAfterInsert to copy the new row id back. Column
 * positions are shared by four places that must agree: the Properties ordinals, the column order
 * in createTable, the bind indexes (ordinal plus one) and the cursor offsets (offset plus
 * ordinal). A table that already exists keeps its old columns, since OpenHelper only creates
 * tables on a new database.
 */
package com.jaldebex.huiranyun.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "METER_READING_PLAN_ENTITY"; status and isCountGetted are primitives, stored as
 * INTEGER NOT NULL.
 */
public class MeterReadingPlanEntityDao extends AbstractDao<MeterReadingPlanEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "METER_READING_PLAN_ENTITY";

    /**
     * Properties of entity MeterReadingPlanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /** Order follows the 18-argument constructor used by readEntity. */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is read from cursor offset + 1 and bound at statement index 2; the same shift
         * by one holds for every property here.
         */
        public final static Property RhId = new Property(1, String.class, "rhId", false, "RH_ID");
        public final static Property RhzxId = new Property(2, String.class, "rhzxId", false, "RHZX_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property RhzxJhsm = new Property(4, String.class, "rhzxJhsm", false, "RHZX_JHSM");
        public final static Property PlanType = new Property(5, String.class, "planType", false, "PLAN_TYPE");
        public final static Property RhzxCbqijian = new Property(6, String.class, "rhzxCbqijian", false, "RHZX_CBQIJIAN");
        /**
         * Counts are kept as text, so sorting or comparing them in a query follows string order:
         * "10" sorts before "9".
         */
        public final static Property UserCount = new Property(7, String.class, "userCount", false, "USER_COUNT");
        public final static Property MeterCount = new Property(8, String.class, "meterCount", false, "METER_COUNT");
        public final static Property CompletedCount = new Property(9, String.class, "completedCount", false, "COMPLETED_COUNT");
        public final static Property InCompletedCount = new Property(10, String.class, "inCompletedCount", false, "IN_COMPLETED_COUNT");
        public final static Property PlanCircle = new Property(11, String.class, "planCircle", false, "PLAN_CIRCLE");
        public final static Property CostCircle = new Property(12, String.class, "costCircle", false, "COST_CIRCLE");
        public final static Property Address = new Property(13, String.class, "address", false, "ADDRESS");
        public final static Property Status = new Property(14, int.class, "status", false, "STATUS");
        public final static Property CurrentTime = new Property(15, String.class, "currentTime", false, "CURRENT_TIME");
        /**
         * Declared boolean.class, a primitive: readEntity turns any non-zero stored value into
         * true.
         */
        public final static Property IsCountGetted = new Property(16, boolean.class, "isCountGetted", false, "IS_COUNT_GETTED");
        /**
         * The last column: bind index 18 and cursor offset 17 both place it at the end.
         */
        public final static Property BleAddress = new Property(17, String.class, "bleAddress", false, "BLE_ADDRESS");
    }


    public MeterReadingPlanEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MeterReadingPlanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses between failing and doing nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the SQLite rowid alias, so an insert with no id bound gets the next value, and
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"METER_READING_PLAN_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RH_ID\" TEXT," + // 1: rhId
                "\"RHZX_ID\" TEXT," + // 2: rhzxId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"RHZX_JHSM\" TEXT," + // 4: rhzxJhsm
                "\"PLAN_TYPE\" TEXT," + // 5: planType
                "\"RHZX_CBQIJIAN\" TEXT," + // 6: rhzxCbqijian
                "\"USER_COUNT\" TEXT," + // 7: userCount
                "\"METER_COUNT\" TEXT," + // 8: meterCount
                "\"COMPLETED_COUNT\" TEXT," + // 9: completedCount
                "\"IN_COMPLETED_COUNT\" TEXT," + // 10: inCompletedCount
                "\"PLAN_CIRCLE\" TEXT," + // 11: planCircle
                "\"COST_CIRCLE\" TEXT," + // 12: costCircle
                "\"ADDRESS\" TEXT," + // 13: address
                "\"STATUS\" INTEGER NOT NULL," + // 14: status
                "\"CURRENT_TIME\" TEXT," + // 15: currentTime
                "\"IS_COUNT_GETTED\" INTEGER NOT NULL," + // 16: isCountGetted
                "\"BLE_ADDRESS\" TEXT);"); // 17: bleAddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"METER_READING_PLAN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeterReadingPlanEntity entity) {
        // The base class reuses compiled statements across entities, so old values are cleared
        // first; otherwise a null field would keep the value bound for the previous entity instead
        // of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the key;
        // updateKeyAfterInsert then writes that key into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rhId = entity.getRhId();
        if (rhId != null) {
            // Index 2 is Properties.RhId ordinal 1 plus one, because SQLite parameters count from
            // 1.
            stmt.bindString(2, rhId);
        }
 
        String rhzxId = entity.getRhzxId();
        if (rhzxId != null) {
            stmt.bindString(3, rhzxId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String rhzxJhsm = entity.getRhzxJhsm();
        if (rhzxJhsm != null) {
            stmt.bindString(5, rhzxJhsm);
        }
 
        String planType = entity.getPlanType();
        if (planType != null) {
            stmt.bindString(6, planType);
        }
 
        String rhzxCbqijian = entity.getRhzxCbqijian();
        if (rhzxCbqijian != null) {
            stmt.bindString(7, rhzxCbqijian);
        }
 
        String userCount = entity.getUserCount();
        if (userCount != null) {
            stmt.bindString(8, userCount);
        }
 
        String meterCount = entity.getMeterCount();
        if (meterCount != null) {
            stmt.bindString(9, meterCount);
        }
 
        String completedCount = entity.getCompletedCount();
        if (completedCount != null) {
            stmt.bindString(10, completedCount);
        }
 
        String inCompletedCount = entity.getInCompletedCount();
        if (inCompletedCount != null) {
            stmt.bindString(11, inCompletedCount);
        }
 
        String planCircle = entity.getPlanCircle();
        if (planCircle != null) {
            stmt.bindString(12, planCircle);
        }
 
        String costCircle = entity.getCostCircle();
        if (costCircle != null) {
            stmt.bindString(13, costCircle);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(14, address);
        }
 
        // Primitive fields are always bound; a boolean is stored as 1 or 0.
        stmt.bindLong(15, entity.getStatus());
 
        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(16, currentTime);
        }
 
        // isCountGetted true binds 1 at index 17, matching the getShort(offset + 16) != 0 read in
        // readEntity.
        stmt.bindLong(17, entity.getIsCountGetted() ? 1L: 0L);
 
        String bleAddress = entity.getBleAddress();
        if (bleAddress != null) {
            stmt.bindString(18, bleAddress);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeterReadingPlanEntity entity) {
        // Same bindings as the DatabaseStatement overload; the base class may use either depending
        // on how the database is wrapped, so both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An id that is already set is bound as is, so an insert keeps that key, and
        // insertOrReplace replaces an existing row with the same id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rhId = entity.getRhId();
        if (rhId != null) {
            stmt.bindString(2, rhId);
        }
 
        String rhzxId = entity.getRhzxId();
        if (rhzxId != null) {
            stmt.bindString(3, rhzxId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String rhzxJhsm = entity.getRhzxJhsm();
        if (rhzxJhsm != null) {
            stmt.bindString(5, rhzxJhsm);
        }
 
        String planType = entity.getPlanType();
        if (planType != null) {
            stmt.bindString(6, planType);
        }
 
        String rhzxCbqijian = entity.getRhzxCbqijian();
        if (rhzxCbqijian != null) {
            stmt.bindString(7, rhzxCbqijian);
        }
 
        String userCount = entity.getUserCount();
        if (userCount != null) {
            stmt.bindString(8, userCount);
        }
 
        String meterCount = entity.getMeterCount();
        if (meterCount != null) {
            stmt.bindString(9, meterCount);
        }
 
        String completedCount = entity.getCompletedCount();
        if (completedCount != null) {
            stmt.bindString(10, completedCount);
        }
 
        String inCompletedCount = entity.getInCompletedCount();
        if (inCompletedCount != null) {
            stmt.bindString(11, inCompletedCount);
        }
 
        String planCircle = entity.getPlanCircle();
        if (planCircle != null) {
            stmt.bindString(12, planCircle);
        }
 
        String costCircle = entity.getCostCircle();
        if (costCircle != null) {
            stmt.bindString(13, costCircle);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(14, address);
        }
 
        stmt.bindLong(15, entity.getStatus());
 
        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(16, currentTime);
        }
 
        stmt.bindLong(17, entity.getIsCountGetted() ? 1L: 0L);
 
        String bleAddress = entity.getBleAddress();
        if (bleAddress != null) {
            stmt.bindString(18, bleAddress);
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor row, which can hold other columns
     * before them; the key is the first of these.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeterReadingPlanEntity readEntity(Cursor cursor, int offset) {
        // Values go to the constructor in Properties order, so an argument out of place puts a
        // column into the wrong field without any error, since most of them are Strings.
        MeterReadingPlanEntity entity = new MeterReadingPlanEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rhId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rhzxId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rhzxJhsm
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // planType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rhzxCbqijian
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // meterCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // completedCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // inCompletedCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // planCircle
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // costCircle
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // address
            cursor.getInt(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // currentTime
            cursor.getShort(offset + 16) != 0, // isCountGetted
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // bleAddress
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place with the same column mapping as the constructor form;
     * a field added to one readEntity needs adding to the other.
     */
    @Override
    public void readEntity(Cursor cursor, MeterReadingPlanEntity entity, int offset) {
        // Each setter takes null for a NULL column, so a refresh also clears fields that the
        // database holds as NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRhId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRhzxId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRhzxJhsm(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlanType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRhzxCbqijian(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserCount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMeterCount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompletedCount(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setInCompletedCount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlanCircle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCostCircle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAddress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Read without a NULL check, which the NOT NULL column allows.
        entity.setStatus(cursor.getInt(offset + 14));
        entity.setCurrentTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Any non-zero stored value counts as true, so 1 reads back as true and 0 as false.
        entity.setIsCountGetted(cursor.getShort(offset + 16) != 0);
        entity.setBleAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MeterReadingPlanEntity entity, long rowId) {
        // rowId is the value SQLite gave the _id column; setting it here lets a later update or
        // delete of the same object find its row.
        entity.setId(rowId);
        // The returned key is what greenDAO uses to put this entity into the identity scope.
        return rowId;
    }
    
    @Override
    public Long getKey(MeterReadingPlanEntity entity) {
        // Null for a null entity rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeterReadingPlanEntity entity) {
        // False for an entity never inserted or with its id cleared; greenDAO's save uses this to
        // choose between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on this DAO, which locate the row through getKey.
        return true;
    }
    
}
