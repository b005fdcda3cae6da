/*
 * Builds one greenDAO session over a database, with its own DAOs for the Account, AntiAddiction
 * and SpSession entities. The constructor copies each DAO's configuration from the shared map,
 * sets the requested identity-scope type on the copy, builds the DAO around it, and registers it
 * under its entity class. Generic session calls can then route an entity to the matching DAO.
 * clear() empties the entity caches that the three configurations hold.
 */
package com.sp.common.db;

import com.sp.common.db.dao.AccountDao;
import com.sp.common.db.dao.AntiAddictionDao;
import com.sp.common.db.dao.SessionDao;
import com.sp.common.entity.Account;
import com.sp.common.entity.AntiAddiction;
import com.sp.common.entity.SpSession;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDaoConfig;
    private final DaoConfig antiAddictionDaoConfig;
    private final DaoConfig sessionDaoConfig;

    private final AccountDao accountDao;
    private final AntiAddictionDao antiAddictionDao;
    private final SessionDao sessionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope. Initialising the shared map's config
        // directly would let every session built from that map share one cache of loaded entities.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        antiAddictionDaoConfig = daoConfigMap.get(AntiAddictionDao.class).clone();
        antiAddictionDaoConfig.initIdentityScope(type);

        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        // The configs must be cloned and initialised before this point, because each DAO keeps the
        // config it is handed.
        accountDao = new AccountDao(accountDaoConfig, this);
        antiAddictionDao = new AntiAddictionDao(antiAddictionDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig, this);

        // Registration maps the entity class to its DAO, which lets the session's generic insert,
        // update, load and delete calls pick the right table.
        registerDao(Account.class, accountDao);
        registerDao(AntiAddiction.class, antiAddictionDao);
        registerDao(SpSession.class, sessionDao);
    }

    /**
     * Dropping the cached entities makes later loads read fresh rows from the database instead of
     * returning instances held in memory.
     */
    public void clear() {
        accountDaoConfig.clearIdentityScope();
        antiAddictionDaoConfig.clearIdentityScope();
        sessionDaoConfig.clearIdentityScope();
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public AntiAddictionDao getAntiAddictionDao() {
        return antiAddictionDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

}
