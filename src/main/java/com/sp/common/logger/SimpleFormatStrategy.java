/*
 * Writes each log entry with Android's Log.println at the given priority, using the constructor's
 * tag, or NO_TAG, whenever a call passes a null or empty tag.
 */
package com.sp.common.logger;

import android.util.Log;

/**
 * Prints the log content as it is, using the given tag or the default one.
 */


public class SimpleFormatStrategy implements FormatStrategy {

    static final String DEFAULT_TAG = "NO_TAG";

    private final String mTag;

    public SimpleFormatStrategy() {
        this(DEFAULT_TAG);
    }

    public SimpleFormatStrategy(String tag) {
        this.mTag = ((tag == null || tag.isEmpty()) ? DEFAULT_TAG : tag);
    }

    @Override
    public void log(int level, String tag, String content) {
        Utils.checkNotNull(content);
        Log.println(level, ((tag == null || tag.isEmpty()) ? mTag : tag), content);
    }

}
