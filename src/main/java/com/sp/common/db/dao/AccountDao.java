/*
 * DAO for table "ACCOUNT": the accounts saved on this device, newest login first by TIMES_TAMP; STATUS 1 (or a game id) marks a usable account, 0 a deleted one.
 */
package com.sp.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sp.common.db.DaoSession;
import com.sp.common.entity.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key is the Long _id column. A null key on insert lets SQLite assign the rowid.
 */
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Each property's ordinal is its column position. It is both the cursor offset in readEntity
     * and, plus one, the bind index in bindValues.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property GameName = new Property(3, String.class, "gameName", false, "GAME_NAME");
        public final static Property IconPath = new Property(4, String.class, "iconPath", false, "ICON_PATH");
        public final static Property LoginTime = new Property(5, String.class, "loginTime", false, "LOGIN_TIME");
        /**
         * A primitive long, so the column is NOT NULL and always bound. An entity whose timestamp
         * was never set is stored as 0.
         */
        public final static Property TimesTamp = new Property(6, long.class, "timesTamp", false, "TIMES_TAMP");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
    }

    public AccountDao(DaoConfig config) {
        super(config);
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals. Reordering one without the
        // other puts values in the wrong columns.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"PASSWORD\" TEXT," + // 2: password
                "\"GAME_NAME\" TEXT," + // 3: gameName
                "\"ICON_PATH\" TEXT," + // 4: iconPath
                "\"LOGIN_TIME\" TEXT," + // 5: loginTime
                "\"TIMES_TAMP\" INTEGER NOT NULL," + // 6: timesTamp
                "\"STATUS\" INTEGER NOT NULL);"); // 7: status
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Cleared first because the statement is reused. A null field then simply leaves its
        // parameter unbound (SQL NULL) instead of carrying over the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Without an id, parameter 1 stays NULL, so the insert gets a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(4, gameName);
        }
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(5, iconPath);
        }
        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(6, loginTime);
        }
        // The primitive fields are always bound; a status of 0 is written as 0, not NULL.
        stmt.bindLong(7, entity.getTimesTamp());
        stmt.bindLong(8, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        // Adapts the raw Android statement and then shares the binding logic above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at the given offset, so it also works when the entity's columns start
        // later in a joined cursor.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        Account entity = new Account();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Each nullable column is checked with isNull first, because Cursor.getLong on NULL would
        // give 0 instead of null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGameName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLoginTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No null check is needed here, since both columns are NOT NULL.
        entity.setTimesTamp(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // After an insert, the new rowid is written back into the entity so later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Account entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Account entity) {
        // An entity without an id counts as never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true, so update() may be used on existing rows.
        return true;
    }
}
