/*
 * Checks that what the SDK keeps on disk outlives the in-memory objects: accounts, the session id
 * and anti-addiction rows behind SpDbManager, credentials in SecurePreferencesHelper, and crash
 * reports written as files and uploaded at the next start. restart clears the manager's static
 * singleton and DAO session by reflection and reinitialises them, so every read after it comes
 * from storage. The first two tests call restart before using the database.
 */
package com.sp.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sp.common.entity.Account;
import com.sp.common.entity.AntiAddiction;
import com.sp.common.utils.SecurePreferencesHelper;
import com.sp.logger.manager.SPLogManager;
import com.sp.sdk.SdkRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/** J37 and J38: accounts, sessions and anti-addiction rows across a restart; secure preferences; crash upload. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    /**
     * Nulls the static fields sInstance and mDaoSession, then calls initDaoSession, so getInstance
     * returns a fresh manager over the same app's database. Renaming either field makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static void restart(Application app) throws Exception {
        for (String name : new String[]{"sInstance", "mDaoSession"}) {
            Field field = SpDbManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        SpDbManager.getInstance().initDaoSession(app);
    }

    /**
     * Turns accounts into one string such as "[alice]", so a single assertion checks both the
     * members and their order.
     */
    private static String names(java.util.List<Account> accounts) {
        return accounts.stream().map(Account::getUserName).collect(java.util.stream.Collectors.toList()).toString();
    }

    @Test
    public void accountsSessionsAndAntiAddictionRowsSurviveARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        restart(app);
        SpDbManager db = SpDbManager.getInstance();
        db.saveLoginAccount(app, "alice", "secret1", 1);
        db.saveLoginAccount(app, "bob", "secret2", 1);
        // After the restart bob is listed by getDeletedAccount and missing from
        // getEffectiveAccount, so deleting him marks the account instead of dropping it.
        db.deleteLoginAccount("bob");
        db.saveSessionId("session-1");
        AntiAddiction row = db.getAntiAddictionCreateTable("alice");
        // The lookup returns null for a user who has no row yet.
        assertNull(row);
        db.saveAntiAddiction(new AntiAddiction(null, "alice", "2026-12-17", 600L, false, false));

        restart(app);
        db = SpDbManager.getInstance();
        assertEquals("secret1", db.getLoginAccount("alice").getPassword());
        assertEquals("session-1", db.getSessionId());
        // The 600 saved for alice before the restart is read back from the database.
        assertEquals(600L, db.getAntiAddictionCreateTable("alice").getOnline_time());
        assertEquals("[alice]", names(db.getEffectiveAccount(100)));
        assertEquals("[bob]", names(db.getDeletedAccount(100)));
        // An empty session id reads back as null, not as an empty string.
        db.saveSessionId("");
        assertNull(db.getSessionId());
    }

    @Test
    public void securePreferencesKeepCredentialsAndFallBackToTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkRun.backend();
        restart(app);
        SecurePreferencesHelper prefs = new SecurePreferencesHelper(app);
        // saveCredentials also writes the session id to the database, which is where SpDbManager
        // reads it; clearCredentials removes it from there as well.
        prefs.saveCredentials("alice", "session-2");
        assertEquals("alice", new SecurePreferencesHelper(app).getUsername());
        assertEquals("session-2", SpDbManager.getInstance().getSessionId());
        prefs.clearCredentials();
        assertNull(SpDbManager.getInstance().getSessionId());
    }

    @Test
    public void aCrashIsWrittenAndUploadedAtTheNextStart() throws Exception {
        SdkRun.startDemo();
        Application app = RuntimeEnvironment.getApplication();
        // The handler in place after startDemo is the crash collector. The test unsets it as the
        // default and clears its previous field, so calling it directly writes the report without
        // handing the exception on.
        Thread.UncaughtExceptionHandler collector = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        java.lang.reflect.Field previous = collector.getClass().getDeclaredField("previous");
        previous.setAccessible(true);
        previous.set(collector, null);
        IllegalStateException crash = new IllegalStateException("音频设备打开失败 48000 Hz");
        crash.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.game.Audio", "open", "Audio.java", 12),
                new StackTraceElement("com.game.Main", "start", "Main.java", 3)});
        collector.uncaughtException(new Thread("game"), crash);
        File dir = new File(app.getFilesDir(), "sp_crash");
        // Exactly one file is expected, so the directory has to start empty for this count to
        // hold.
        assertEquals(1, dir.listFiles().length);

        // Logs are counted first, so the crash entry is found at index before whatever the earlier
        // steps logged.
        int before = SdkRun.backend.getLogs().size();
        SPLogManager.getInstance().checkAndUploadCrashLog(app);
        // The upload removes the file once it is sent, and that removal is what the wait polls
        // for.
        SdkRun.waitFor(() -> dir.listFiles().length == 0);
        JSONObject log = SdkRun.backend.getLogs().get(before);
        assertEquals("CRASH", log.getString("level"));
        // The detail is the thread line, then the exception line, then one tab-indented "at" line
        // per stack frame, each ending in a newline.
        assertEquals("thread: game\njava.lang.IllegalStateException: 音频设备打开失败 48000 Hz\n"
                + "\tat com.game.Audio.open(Audio.java:12)\n\tat com.game.Main.start(Main.java:3)\n", log.getString("detail"));
    }
}
