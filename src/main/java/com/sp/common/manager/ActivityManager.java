/*
 * Holds the Application for code that has no context of its own.
 */
package com.sp.common.manager;

import android.app.Application;

public class ActivityManager {
    private Application application;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    private static final class Holder {
        private static final ActivityManager INSTANCE = new ActivityManager();
    }
}
