/*
 * A lazily created singleton keeps SDK login accounts, an anti-addiction record per user, and the
 * current session id in a greenDAO database. initDaoSession must run before the other methods. It
 * opens the database, preferring a file under external storage and falling back to the app's
 * default database location, and stores the session in a static field. On older Android versions
 * it also copies every account into the default-location database. Account and session methods
 * either check for or catch a missing session, while the anti-addiction methods use the session
 * directly. Account status 1, or a status equal to the game id, marks an account as usable, and
 * status 0 marks it as deleted.
 */
package com.sp.common.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.sp.common.db.dao.AccountDao;
import com.sp.common.db.dao.AntiAddictionDao;
import com.sp.common.entity.Account;
import com.sp.common.entity.AntiAddiction;
import com.sp.common.entity.SpSession;
import com.sp.common.manager.DataManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SpDbManager {

    public static final String DB_NAME = "sp_sdk_database";
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile SpDbManager sInstance;
    /**
     * The session table is only ever read or written at this one key, so it holds at most one
     * session id.
     */
    private static final long CURRENT_SESSION_ROW_ID = 1L;
    /**
     * The field is static and is only set while null, so repeated initDaoSession calls keep the
     * first session even though mDaoMaster is replaced each time.
     */
    private static DaoSession mDaoSession;

    private DaoMaster mDaoMaster;
    private DaoMaster.DevOpenHelper mDevOpenHelper;

    public static SpDbManager getInstance() {
        if (sInstance == null) {
            synchronized (SpDbManager.class) {
                if (sInstance == null) {
                    sInstance = new SpDbManager();
                }
            }
        }
        return sInstance;
    }

    public void initDaoSession(Context context) {
        mDaoMaster = getDaoMaster(context);
        if (mDaoSession == null) {
            mDaoSession = mDaoMaster.newSession();
        }
        // On API 28 and below, accounts read from the primary database are copied, newest first,
        // into a database at the context's default location. insertOrReplace overwrites rows whose
        // keys already exist.
        if (Build.VERSION.SDK_INT <= 28) {
            DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME + ".db");
            try {
                DaoSession myDaoSession = new DaoMaster(mHelper.getWritableDb()).newSession();
                List<Account> list = mDaoSession.getAccountDao().queryBuilder().orderDesc(AccountDao.Properties.TimesTamp)
                        .build().list();
                if (list != null && list.size() > 0) {
                    myDaoSession.getAccountDao().insertOrReplaceInTx(list);
                }
            } finally {
                // Closing the helper in finally releases the extra database handle even when the
                // query or the copy throws.
                mHelper.close();
            }
        }
    }

    private DaoMaster getDaoMaster(final Context context) {
        DaoMaster daoMaster = null;
        try {
            // The wrapper redirects greenDAO's database file to external storage. It falls back to
            // the normal path only when the file can neither be found nor created there.
            ContextWrapper wrapper = new ContextWrapper(context) {
                @Override
                public File getDatabasePath(String name) {
                    String state = Environment.getExternalStorageState();
                    if (!Environment.MEDIA_MOUNTED.equals(state)) {
                        // Returning null here, when storage is not mounted, hands a null path to
                        // openOrCreateDatabase, which throws. The catch below then switches to the
                        // internal database.
                        return null;
                    }
                    boolean isFileCreateSuccess = false;
                    String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android";
                    String dbPath = dirPath + "/" + name;
                    File dirFile = new File(dirPath);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    File dbFile = new File(dbPath);
                    if (!dbFile.exists()) {
                        try {
                            isFileCreateSuccess = dbFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        isFileCreateSuccess = true;
                    }
                    if (isFileCreateSuccess) {
                        return dbFile;
                    } else {
                        return super.getDatabasePath(name);
                    }
                }

                @Override
                public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                    return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
                }

                @Override
                public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                                           SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
                    return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
                }
            };
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(wrapper, DB_NAME + ".db", null);
            daoMaster = new DaoMaster(helper.getWritableDb());
        } catch (Exception e) {
            e.printStackTrace();
            if (mDevOpenHelper == null) {
                mDevOpenHelper = new DaoMaster.DevOpenHelper(context, DB_NAME + ".db");
            }
            daoMaster = new DaoMaster(mDevOpenHelper.getWritableDb());
        }
        return daoMaster;
    }

    public void saveLoginAccount(Context context, String userName, String password, int status) {
        // The login time is formatted as text, while the timestamp set below is epoch
        // milliseconds. Queries sort on the timestamp.
        String loginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String packageName = context.getPackageName();
        // Reusing the newest row for this user name keeps its key, so insertOrReplace updates that
        // row instead of adding another.
        Account account = getLoginAccount(userName);
        if (account == null) {
            account = new Account("", userName, password, packageName, loginTime);
        } else {
            account.setGameName(packageName);
            account.setIconPath("");
            account.setUserName(userName);
            account.setPassword(password);
            account.setLoginTime(loginTime);
        }
        account.setTimesTamp(System.currentTimeMillis());
        account.setStatus(status);
        saveLoginAccount(account);
    }

    public void saveLoginAccount(Account account) {
        if (mDaoSession == null) {
            return;
        }
        try {
            mDaoSession.getAccountDao().insertOrReplaceInTx(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the most recently stamped row for the user name. It returns null for an empty name,
     * an uninitialised manager, or no match.
     */
    public Account getLoginAccount(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        if (mDaoMaster == null || mDaoSession == null) {
            return null;
        }
        List<Account> list = mDaoSession.getAccountDao().queryBuilder()
                .where(AccountDao.Properties.UserName.eq(username))
                .orderDesc(AccountDao.Properties.TimesTamp)
                .build()
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Only rows with status 1 qualify. The newest by timestamp wins.
     */
    public Account getLastLoginAccount() {
        if (mDaoSession == null) {
            return null;
        }
        List<Account> list = mDaoSession.getAccountDao().queryBuilder()
                .where(AccountDao.Properties.Status.in(1))
                .orderDesc(AccountDao.Properties.TimesTamp)
                .build()
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public Account getLastEffectiveAccount(){
        // The game id from the SDK params must parse as an int, otherwise parseInt throws before
        // any query runs.
        List<Account> accounts =   getEffectiveAccount(Integer.parseInt(DataManager.getInstance().getSdkParams().getGameId()));
        if (accounts != null && accounts.size() > 0 ){
            return accounts.get(0);
        }
        return null;
    }

    public List<Account> getEffectiveAccount(int game_id) {
        if (mDaoSession == null || mDaoSession.getAccountDao() == null) {
            return null;
        }
        // For game_id 1001 this matches rows whose status is 1 or 1001 and whose password is not
        // empty, newest first.
        List<Account> list = mDaoSession.getAccountDao().queryBuilder()
                .whereOr(AccountDao.Properties.Status.in(1),
                        AccountDao.Properties.Status.in(game_id))
                .where(AccountDao.Properties.Password.notEq(""))
                .orderDesc(AccountDao.Properties.TimesTamp)
                .build()
                .list();
        return list;
    }

    /**
     * 获取已删除的帐号（已经解绑或删除的账号）
     */
    public List<Account> getDeletedAccount(int game_id) {
        List<Account> list = null;
        try {
            // This is the complement of the status test in getEffectiveAccount. For game_id 1001 a
            // row with status 0, as set by deleteLoginAccount, is returned. Any failure, an unset
            // session included, is printed and yields null.
            list = mDaoSession.getAccountDao().queryBuilder()
                    .where(AccountDao.Properties.Status.notIn(1),
                            AccountDao.Properties.Status.notIn(game_id))
                    .orderDesc(AccountDao.Properties.TimesTamp)
                    .build()
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 将账号标记为已删除（status 置为 0）
     */
    public Account deleteLoginAccount(String userName) {
        Account account = null;
        try {
            account = getLoginAccount(userName);
            if (account != null) {
                // The row is kept with status 0 rather than removed, so it drops out of
                // getEffectiveAccount and shows up in getDeletedAccount. A failed save returns
                // null, not the changed account.
                account.setStatus(0);
                mDaoSession.getAccountDao().insertOrReplaceInTx(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
            account = null;
        }
        return account;
    }

    public AntiAddiction getAntiAddiction(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        // USERNAME is unique in this table, so at most one row can match.
        List<AntiAddiction> list = mDaoSession.getAntiAddictionDao().queryBuilder()
                .where(AntiAddictionDao.Properties.Username.eq(username))
                .build()
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public AntiAddiction getAntiAddictionCreateTable(String username) {
        // Creating the table first, only if it is absent, lets this lookup work on a database that
        // never got the ANTI_ADDICTION table.
        AntiAddictionDao.createTable(mDaoSession.getDatabase(), true);
        AntiAddiction antiAddiction = getAntiAddiction(username);
        return antiAddiction;
    }

    public void saveAntiAddiction(AntiAddiction antiAddiction) {
        try {
            mDaoSession.getAntiAddictionDao().insertOrReplaceInTx(antiAddiction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveSessionId(String sessionId) {
        if (mDaoSession == null) {
            return;
        }
        // An empty or null id is treated as a logout and removes the stored row instead of saving
        // a blank value.
        if (TextUtils.isEmpty(sessionId)) {
            clearSessionId();
            return;
        }
        try {
            SpSession spSession = new SpSession(CURRENT_SESSION_ROW_ID, sessionId);
            mDaoSession.getSessionDao().insertOrReplace(spSession);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSessionId() {
        if (mDaoSession == null) {
            return null;
        }
        try {
            SpSession spSession = mDaoSession.getSessionDao().load(CURRENT_SESSION_ROW_ID);
            return spSession != null ? spSession.getSessionId() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearSessionId() {
        if (mDaoSession == null) {
            return;
        }
        try {
            mDaoSession.getSessionDao().deleteByKey(CURRENT_SESSION_ROW_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
