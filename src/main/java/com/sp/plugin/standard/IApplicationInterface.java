/*
 * Lets an Application-like object receive the real Application, its base context and onCreate, and
 * then expose an application context.
 */
package com.sp.plugin.standard;

import android.app.Application;
import android.content.Context;

public interface IApplicationInterface {

    void insertAppContext(Application context);

    void attachBaseContext(Context base);

    void onCreate();


    /**
     * 获取Application Context
     *
     * @return Application Context
     */
    Context getApplicationContext();

}
