/*
 * A click listener that drops a second click within half a second of the last one, so a double
 * tap on the float ball opens its dialog once. Subclasses act in onNoDulicateClick.
 */
package com.sp.mod.floatwindow.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class NoDuplicateClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL_MS) {
            lastClick = now;
            onNoDulicateClick(v);
        }
    }

    public abstract void onNoDulicateClick(View v);
}
