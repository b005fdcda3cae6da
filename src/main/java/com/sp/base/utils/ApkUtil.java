/*
 * The downloaded game APK: hand it to the system installer, or delete an earlier copy.
 */
package com.sp.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUtil {

    public static void installApk(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static boolean deleteApkFile(Context context, File file, String apkName) {
        return file.exists() && file.delete();
    }
}
