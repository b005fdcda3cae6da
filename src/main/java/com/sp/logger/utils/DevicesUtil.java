package com.sp.logger.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 设备信息工具类。
 * 提供获取设备各种硬件和软件信息的方法，如CPU架构、手机型号、操作系统版本和网络类型。
 * 注意：获取网络类型需要 android.permission.ACCESS_NETWORK_STATE 权限。
 * <p>
 * <b>使用方法:</b>
 * <pre>{@code
 * // 获取CPU架构
 * String cpuArch = DevicesUtil.getCpuArchitecture();
 *
 * // 获取手机型号
 * String model = DevicesUtil.getPhoneModel();
 *
 * // 获取OS版本
 * String osVersion = DevicesUtil.getOsVersion();
 *
 * // 获取网络类型 (需要Context)
 * Context context = ...;
 * String networkType = DevicesUtil.getNetworkType(context); // "0", "1", "2", "3"
 * }</pre>
 */
public class DevicesUtil {

    /**
     * 获取当前设备的CPU架构。
     * <p>
     * 通过兼容不同Android版本的方式获取CPU指令集。对于API 21及以上，直接读取`Build.CPU_ABI`；
     * 对于旧版本，通过执行`getprop`命令来获取。
     *
     * @return 当前设备的CPU架构字符串 (如 "arm64-v8a", "armeabi-v7a", "x86_64")。
     *         如果获取失败，则返回 "unknown"。
     */
    public static String getCpuArchitecture() {
        String arch = "unknown";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.CPU_ABI.equalsIgnoreCase("armeabi-v7a")) {
                return "armeabi-v7a";
            }
            if (Build.CPU_ABI.equalsIgnoreCase("arm64-v8a")) {
                return "arm64-v8a";
            }
            if (Build.CPU_ABI.equalsIgnoreCase("x86_64")) {
                return "x86_64";
            }
            if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
                return "x86";
            }
            if (Build.CPU_ABI.equalsIgnoreCase("mips")) {
                return "mips";
            }
            return Build.CPU_ABI;
        } else {
            // 对于低于API 21的版本，通过getprop读取ro.product.cpu.abi属性。
            try {
                Process process = new ProcessBuilder("/system/bin/getprop", "ro.product.cpu.abi").start();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = bufferedReader.readLine();
                bufferedReader.close();
                if (line != null) {
                    arch = line;
                }
            } catch (Exception e) {
                // 忽略异常。
            }
            return arch;
        }
    }

    /**
     * 获取当前设备的手机型号。
     *
     * @return 手机型号字符串 (如 "Samsung Galaxy S21")。
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 获取当前设备的Android操作系统版本号。
     *
     * @return 操作系统版本号字符串 (如 "11.0", "10")。
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取当前设备的网络连接类型。
     * <p>
     * 该方法会检查网络连接状态，并返回一个代表网络类型的字符串：
     * <ul>
     *     <li>"0": 其他或无网络连接</li>
     *     <li>"1": WIFI网络</li>
     *     <li>"2": 2G网络 (GPRS, EDGE, CDMA, 1xRTT, iDEN)</li>
     *     <li>"3": 3G网络 (UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA, HSPA)</li>
     * </ul>
     * 发生异常时返回空字符串。
     *
     * @param context 用于获取ConnectivityManager的应用上下文。
     * @return 代表网络类型的字符串。
     * @implNote 需要在AndroidManifest.xml中声明 android.permission.ACCESS_NETWORK_STATE 权限。
     */
    public static String getNetworkType(Context context) {
        String netType;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // 默认为未知或无网络
            netType = "0";
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "1";
            } else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2";
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        netType = "3";
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            netType = "";
        }
        return netType;
    }
}
