/*
 * Default IApplicationInterface that only keeps the Application given to insertAppContext and
 * returns it from both getters.
 */
package com.sp.plugin.standard;

import android.app.Application;
import android.content.Context;

public class BaseApplication implements IApplicationInterface {

    private Application mApplication;


    /**
     * Until this runs, getApplicationContext and getApplication both return null.
     */
    @Override
    public void insertAppContext(Application appContext) {
        this.mApplication = appContext;
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public Context getApplicationContext() {
        return mApplication;
    }

    public Application getApplication() {
        return mApplication;
    }


}
