/*
 * Device and app facts the SDK reports: app name and version, model, system version, CPU, carrier,
 * network state, local IP, user agent, and the cache folder for downloaded splash media.
 */
package com.sp.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.sp.logger.utils.DevicesUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class XDevicesUtil {

    /**
     * Returns "" when the package is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // The label is a CharSequence; String.valueOf converts it to a String.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to "" when the app's own package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getPhoneModel() {
        return DevicesUtil.getPhoneModel();
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuName() {
        return DevicesUtil.getCpuArchitecture();
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown, by the SIM operator code. */
    public static int getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager, or no operator, both count as unknown (0).
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return 0;
        }
        // The operator string is the SIM's MCC followed by its MNC, and only exact matches count.
        // For example, "46001" gives 2; an empty or foreign code falls to default and gives 0.
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /** The network kind as DevicesUtil reports it: "0" none/unknown, "1" Wi-Fi, "2"-"4" mobile. */
    public static String buildNetworkState(Context context) {
        // The value is passed through unchanged as a String, not parsed into a number.
        return DevicesUtil.getNetworkType(context);
    }

    public static String getPhoneIp() {
        try {
            // Interfaces are scanned in the order the system lists them, and the first match wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 addresses are skipped, and so is loopback.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Returned when no address matched or the scan threw.
        return "";
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // If WebView cannot supply a user agent, the JVM's http.agent property is used, or ""
            // when that is unset.
            return System.getProperty("http.agent", "");
        }
    }

    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // External cache is preferred. When it is unavailable (null, e.g. storage not mounted),
        // the internal cache directory is used instead.
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * Shared by the version getters. The lookup is for this app's own package, and a failure gives
     * null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
