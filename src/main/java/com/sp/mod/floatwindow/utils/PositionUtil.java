/*
 * Persists the float window's side flag and its x and y coordinates through XPreferenceUtil, so a
 * position saved once can be read back later. Each getter and setter pair uses the same key
 * constant.
 */
package com.sp.mod.floatwindow.utils;

import android.content.Context;

import com.sp.base.utils.XPreferenceUtil;

/**
 * 浮窗位置工具类
 */
public class PositionUtil {


    public static final String PREF_KEY_IS_RIGHT = "is_right";
    public static final String PREF_KEY_FLOAT_X = "float_x";
    public static final String PREF_KEY_FLOAT_Y = "float_y";


    /**
     * Returns false until a value has been saved under is_right.
     */
    public static boolean isDisplayRight(Context context) {
        return XPreferenceUtil.getPreference(context, PREF_KEY_IS_RIGHT, false);
    }

    public static void setDisplayRight(Context context, boolean value) {
        XPreferenceUtil.savePreference(context, PREF_KEY_IS_RIGHT, value);
    }

    /**
     * Yields 0f when float_x was never written. The cast narrows the value getPreference returns
     * to a float; getFloatY reads float_y the same way.
     */
    public static float getFloatX(Context context) {
        return (float) XPreferenceUtil.getPreference(context, PREF_KEY_FLOAT_X, 0f);
    }

    public static void setFloatX(Context context, float value) {
        XPreferenceUtil.savePreference(context, PREF_KEY_FLOAT_X, value);
    }

    public static float getFloatY(Context context) {
        return (float) XPreferenceUtil.getPreference(context, PREF_KEY_FLOAT_Y, 0f);
    }

    public static void setFloatY(Context context, float value) {
        XPreferenceUtil.savePreference(context, PREF_KEY_FLOAT_Y, value);
    }
}
