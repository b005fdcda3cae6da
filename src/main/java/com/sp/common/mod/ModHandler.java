/*
 * Keeps a weak reference to either an Activity (from init) or the Application (from
 * initApplication), and exit uses that reference to finish the Activity and end the process. The
 * configuration and SDK parameter hooks do nothing.
 */
package com.sp.common.mod;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.sp.common.mod.interfaces.IModManager;

import java.lang.ref.WeakReference;

public class ModHandler implements IModManager {
    protected String TAG = getClass().getSimpleName();
    protected  WeakReference<Context> activityWeakReference;
    /**
     * Returns the referenced context, or null once it has been collected. Throws
     * NullPointerException if neither init method has stored a reference yet.
     */
    protected Context checkValid(){
        Context context = activityWeakReference.get();

        return context;
    }

    @Override
    public void init(Context _context) {
        // Contexts that are not an Activity are ignored, so any reference stored earlier stays in
        // place.
        if (_context instanceof Activity ){
            activityWeakReference = new WeakReference<>(_context);
        }
    }

    @Override
    public void initApplication(Context context) {
        if (context instanceof Application ){
            activityWeakReference = new WeakReference<>(context);
        }
    }

    @Override
    public void doOnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void initSdkParams(String ccodeStr) {

    }

    public void exit(){
        // Requires the reference to have come from init; an Application stored by initApplication
        // would fail this cast.
        Activity activity = (Activity) checkValid();
        if (activity==null)return;
        activity.finish();
        System.exit(0);
    }
}
