/*
 * Declares two callback-based requests made from an Activity: one returns an ad config as a string
 * map, the other returns an ad post id.
 */
package com.sp.plugin.sdk.api;

import android.app.Activity;

import com.sp.sdk.core.callback.SPCommonCallback;

import java.util.Map;

public interface SpHttpInterface {
    void getAdConfig(Activity activity,SPCommonCallback<Map<String, String>> callback);

    void getAdPostId(Activity activity,SPCommonCallback<String> callback);
}
