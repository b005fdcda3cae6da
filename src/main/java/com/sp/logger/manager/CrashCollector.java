/*
 * Catches uncaught exceptions: writes the stack trace to files/sp_crash/crash_<millis>.log (which
 * SPLogManager uploads at the next start), restarts the app's launcher activity when asked, then
 * lets the previous handler end the process.
 */
package com.sp.logger.manager;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CrashCollector implements Thread.UncaughtExceptionHandler {
    static final String CRASH_DIR = "sp_crash";

    private final Application app;
    private final Thread.UncaughtExceptionHandler previous;
    private boolean autoRestart;
    private String packageName;

    private CrashCollector(Application app) {
        this.app = app;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashCollector init(Application app) {
        CrashCollector collector = new CrashCollector(app);
        Thread.setDefaultUncaughtExceptionHandler(collector);
        return collector;
    }

    public CrashCollector setAutoRestart(boolean autoRestart, String packageName) {
        this.autoRestart = autoRestart;
        this.packageName = packageName;
        return this;
    }

    static File crashDir(android.content.Context context) {
        return new File(context.getFilesDir(), CRASH_DIR);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File dir = crashDir(app);
        if (dir.isDirectory() || dir.mkdirs()) {
            try (FileWriter out = new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".log"))) {
                out.write("thread: " + thread.getName() + "\n" + Log.getStackTraceString(throwable));
            } catch (IOException e) {
                Log.e("CrashCollector", "crash log not written", e);
            }
        }
        if (autoRestart) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                app.startActivity(launch);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
