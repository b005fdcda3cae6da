/*
 * Screen sizes and dp conversion from the context's display metrics and configuration.
 */
package com.sp.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class XScreenUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDip(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int getWidthMetrics(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getHeightMetrics(Context context) {
        return metrics(context).heightPixels;
    }

    /** The screen width in dp. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /** The screen height in dp. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getConfiguration().screenHeightDp;
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
