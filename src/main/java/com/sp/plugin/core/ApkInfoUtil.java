/*
 * Which lib/<abi> folder of a plug-in APK fits this process: the first ABI the device supports.
 */
package com.sp.plugin.core;

import android.content.Context;
import android.os.Build;

public class ApkInfoUtil {

    public static String chooseByX86andArm(Context context) {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "armeabi-v7a";
    }
}
