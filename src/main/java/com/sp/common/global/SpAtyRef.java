/*
 * The game activity the SDK last saw resumed, for code that outlives the activity it was given.
 */
package com.sp.common.global;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class SpAtyRef {
    private static final SpAtyRef INSTANCE = new SpAtyRef();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static SpAtyRef getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
