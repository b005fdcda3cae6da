/*
 * DAO for table "SP_SESSION": the one saved login session (row 1).
 */
package com.sp.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sp.common.db.DaoSession;
import com.sp.common.entity.SpSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * There is one text column besides the key. Inserting with id 1 and then updating it keeps a
 * single row.
 */
public class SessionDao extends AbstractDao<SpSession, Long> {

    public static final String TABLENAME = "SP_SESSION";

    /**
     * Ordinal 0 is the key column _id and ordinal 1 is SESSION_ID; the bind indices are these plus
     * one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
    }

    public SessionDao(DaoConfig config) {
        super(config);
    }

    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The SESSION_ID column has no NOT NULL, so a session with a null id is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SP_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SESSION_ID\" TEXT);"); // 1: sessionId
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SP_SESSION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpSession entity) {
        // Clearing first keeps a null sessionId from reusing the previous statement's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key unbound, so SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpSession entity) {
        // Wraps the Android statement so both overloads bind the same way.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Without the isNull check, getLong would turn a NULL key into 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SpSession readEntity(Cursor cursor, int offset) {
        SpSession entity = new SpSession();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SpSession entity, int offset) {
        // offset + 0 is the key and offset + 1 is the session string; both can be null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SpSession entity, long rowId) {
        // The generated rowid is copied into the entity, so a later update targets the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SpSession entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SpSession entity) {
        // A session with no id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the saved session be overwritten in place.
        return true;
    }
}
