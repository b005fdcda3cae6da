/*
 * Maps AntiAddiction entities to the ANTI_ADDICTION table for greenDAO. The Properties list fixes
 * each column's position. Each bindValues writes entity fields to statement parameters at ordinal
 * plus one, and each readEntity reads them back from the cursor at offset plus ordinal. Booleans
 * are stored as 0 or 1, and the _id key is filled from the row id after an insert.
 */
package com.sp.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sp.common.db.DaoSession;
import com.sp.common.entity.AntiAddiction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANTI_ADDICTION".
 */
public class AntiAddictionDao extends AbstractDao<AntiAddiction, Long> {

    public static final String TABLENAME = "ANTI_ADDICTION";

    /**
     * Properties of entity AntiAddiction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must match both the column order in createTable and the indexes used in
         * bindValues and readEntity. Reordering one without the others mixes up the fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Online_date = new Property(2, String.class, "online_date", false, "ONLINE_DATE");
        public final static Property Online_time = new Property(3, Long.class, "online_time", false, "ONLINE_TIME");
        public final static Property Is_tip = new Property(4, boolean.class, "is_tip", false, "IS_TIP");
        public final static Property Is_upoffline = new Property(5, boolean.class, "is_upoffline", false, "IS_UPOFFLINE");
    }


    public AntiAddictionDao(DaoConfig config) {
        super(config);
    }

    public AntiAddictionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, which is
        // how SpDbManager creates it on demand.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANTI_ADDICTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERNAME\" TEXT UNIQUE ," + // 1: username
                "\"ONLINE_DATE\" TEXT," + // 2: online_date
                "\"ONLINE_TIME\" INTEGER," + // 3: online_time
                "\"IS_TIP\" INTEGER NOT NULL," + // 4: is_tip
                "\"IS_UPOFFLINE\" INTEGER NOT NULL);"); // 5: is_upoffline
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANTI_ADDICTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AntiAddiction entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite binds as
        // NULL. The statement can be reused, so without this a value from the previous entity
        // could carry over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String online_date = entity.getOnline_date();
        if (online_date != null) {
            stmt.bindString(3, online_date);
        }
 
        Long online_time = entity.getOnline_time();
        if (online_time != null) {
            stmt.bindLong(4, online_time);
        }
        // The boolean columns are NOT NULL, so they are always bound, true as 1 and false as 0.
        stmt.bindLong(5, entity.getIs_tip() ? 1L: 0L);
        stmt.bindLong(6, entity.getIs_upoffline() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AntiAddiction entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String online_date = entity.getOnline_date();
        if (online_date != null) {
            stmt.bindString(3, online_date);
        }
 
        Long online_time = entity.getOnline_time();
        if (online_time != null) {
            stmt.bindLong(4, online_time);
        }
        stmt.bindLong(5, entity.getIs_tip() ? 1L: 0L);
        stmt.bindLong(6, entity.getIs_upoffline() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of the entity's range. A NULL id reads as null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AntiAddiction readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's six columns start partway through a cursor row, for example
        // in a joined query.
        AntiAddiction entity = new AntiAddiction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // online_date
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // online_time
            cursor.getShort(offset + 4) != 0, // is_tip
            cursor.getShort(offset + 5) != 0 // is_upoffline
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AntiAddiction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOnline_date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOnline_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIs_tip(cursor.getShort(offset + 4) != 0);
        entity.setIs_upoffline(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AntiAddiction entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so takes the value of the SQLite row id. Storing that
        // id on the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AntiAddiction entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AntiAddiction entity) {
        // An entity with a null id counts as not yet stored, so an insert leaves the id to SQLite.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh entities of this type in place.
        return true;
    }
    
}
