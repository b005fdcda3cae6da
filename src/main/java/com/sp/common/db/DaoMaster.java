/*
 * Schema version 1 of the SDK's database: creates the ACCOUNT, ANTI_ADDICTION and SP_SESSION
 * tables and hands out DaoSessions over them. DevOpenHelper drops and recreates the tables on a
 * schema upgrade.
 */
package com.sp.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sp.common.db.dao.AccountDao;
import com.sp.common.db.dao.AntiAddictionDao;
import com.sp.common.db.dao.SessionDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both open helpers pass this version to the database. Raising it makes DevOpenHelper run
     * onUpgrade, which wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * ifNotExists adds IF NOT EXISTS to each CREATE, so calling this on a database that already
     * has the tables does not fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AccountDao.createTable(db, ifNotExists);
        AntiAddictionDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AccountDao.dropTable(db, ifExists);
        AntiAddictionDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO registered here gets a DaoConfig in daoConfigMap, which every DaoSession is
        // built from.
        registerDaoClass(AccountDao.class);
        registerDaoClass(AntiAddictionDao.class);
        registerDaoClass(SessionDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session scope, entities loaded through one session are cached by key, so repeated
        // loads return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Left abstract because it supplies onCreate but not onUpgrade.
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
            // false, because on a brand-new database the tables cannot already exist.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops every table and recreates it empty, so stored accounts, anti-addiction records
            // and the session are lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
