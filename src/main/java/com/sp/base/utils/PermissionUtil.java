/*
 * Wraps Android runtime-permission checks and requests. cheackPermission asks ContextCompat
 * whether a permission is currently granted. The request helpers pass the ungranted permissions to
 * ActivityCompat.requestPermissions with a request code chosen by the caller. The user's answer
 * arrives later in the Activity's onRequestPermissionsResult with that code, not as a return
 * value. hasPermission differs from the others: it only inspects the permissions declared in the
 * manifest, and FileUtil uses it to choose its root directory.
 */
package com.sp.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Order matters, because cheackAllPermissionAndRequest walks this array and requests only the
     * first runtime (dangerous) permission not yet granted.
     */
    public static final String[] PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", // 定位
            "android.permission.ACCESS_COARSE_LOCATION", // 粗略定位
            "android.permission.CALL_PHONE", // 拨打电话
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE",//用于读取手机当前的状态
            "android.permission.WRITE_EXTERNAL_STORAGE", // 写入外部储存
            "android.permission.READ_EXTERNAL_STORAGE", // 读取外部储存
            "android.permission.READ_LOGS", //读取日志
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.READ_CONTACTS", // 允许程序读取用户联系人数据
            "android.permission.CAMERA", // 拍摄
            "android.permission.CHANGE_NETWORK_STATE",//改变网络状态
            "android.permission.RECORD_AUDIO", // 录制音频
            "android.permission.WAKE_LOCK", // 保持唤醒
            "android.permission.WRITE_SETTINGS",
            "android.permission.RECEIVE_BOOT_COMPLETED", // 让程序开机自动运行权限
    };

    /**
     * Request codes that come back in onRequestPermissionsResult; callers compare against them to
     * tell which request is being answered. Each of 101 to 110 is distinct.
     */
    public static final int REQUEST_LOCATION = 101; // 定位
    public static final int REQUEST_EXTERNAL_STORAGE = 102; // 读取外部储存
    public static final int REQUEST_CALL_PHONE = 103; // 拨打电话
    public static final int REQUEST_CAMERA = 104; // 拍摄
    public static final int REQUEST_READ_CONTACTS = 105; // 通讯录
    public static final int REQUEST_RECORD_AUDIO = 106; // 录制音频
    public static final int REQUEST_READ_PHONE_STATE = 107;
    public static final int REQUEST_MORE_PERMISSIONS_CODE_VIDEO = 108;
    
    public static final int REQUEST_ASK_AGAIN_STATE = 109;
    public static final int REQUEST_PERMISSION_CAMERA = 110;

    /**
     * 判断是否含有某个权限
     * 从manifest取出权限集合，单次性能较差，请勿频繁调用； 尽可能程序正常初始化后调用！
     *
     * @param context
     * @param permission Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @return
     */
    public static boolean hasPermission(Context context, String permission) {
        // Reads requestedPermissions via GET_PERMISSIONS and compares exact strings. This shows
        // whether the app declares the permission, not whether the user granted it. Any failure,
        // including a null array when nothing is declared, is caught and gives false. The package
        // lookup runs on every call.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            for (String p : permissions) {
                if (p.equals(permission)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @Description: 检测是否有权限，有返回true
     */
    public static boolean cheackPermission(Context context, String reqPer) {
        // Only PERMISSION_GRANTED counts as true; PERMISSION_DENIED returns false.
        int res = ContextCompat.checkSelfPermission(context, reqPer);
        if (res == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @Description: 检测所有权限，遇到第一个未授予的权限即申请
     */
    public static void cheackAllPermissionAndRequest(Activity context, int requestcode) {
        // Requests at most one permission per call and then returns, so calling it again after
        // each result steps through the rest of the list. It does nothing once every runtime
        // entry is granted.
        for (String permission : PERMISSIONS) {
            if (!cheackPermission(context, permission) && isRuntimePermission(context, permission)) {
                requestPermissions(context, permission, requestcode);
                return;
            }
        }
    }

    private static boolean isRuntimePermission(Context context, String permission) {
        try {
            PermissionInfo info = context.getPackageManager().getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                    == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @param context
     * @param reqPermission 需要申请的权限
     * @return
     * @Description: 检测是否有某个权限，如果没有，则申请获取权限 若已有权限返回true
     */
    public static boolean cheackPermissionAndRequest(Activity context, String reqPermission, int requestcode) {
        // Wraps the single permission in a one-element array, so the true/false meaning is the
        // same as in cheackMorePermissionAndRequest.
        return cheackMorePermissionAndRequest(context, new String[]{reqPermission}, requestcode);
    }

    /**
     * 请求 permission
     */
    public static void requestPermissions(Activity context, String reqPer, int requestcode) {
        ActivityCompat.requestPermissions(context, new String[]{reqPer}, requestcode);
    }

    /**
     * @param context
     * @param reqPermissions 需要申请的权限集合
     * @return
     * @Description: 检测是否有某些权限，如果没有，则申请获取权限 若已有权限返回true
     */
    public static boolean cheackMorePermissionAndRequest(Activity context, String[] reqPermissions, int requestcode) {

        // Collects only the permissions not yet granted, so an already granted one is never
        // requested again. When the list ends up empty, including for an empty input array, the
        // method returns true without a request. Otherwise it starts an asynchronous request and
        // returns false at once.
        List<String> mPermissionList = new ArrayList<String>();
        for (String permission : reqPermissions) {
            if (!cheackPermission(context, permission)) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() == 0) {
            return true;
        } else {
            // 去申请权限
            String[] requestPermissions = mPermissionList.toArray(new String[1]);
            requestPermissions(context, requestPermissions, requestcode);
        }
        return false;
    }

    /**
     * 请求 permission
     */
    public static void requestPermissions(Activity context, String[] requestPermissions, int requestcode) {
        ActivityCompat.requestPermissions(context, requestPermissions, requestcode);
    }
}
