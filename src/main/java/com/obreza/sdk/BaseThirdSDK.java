/*
 * Serves as the base for third-party SDK adapters: the host forwards activity lifecycle, key,
 * activity-result and permission callbacks to it, and subclasses override the empty hooks they
 * need. onActivityCreate or onSDKPrivacyCheck must run first, because they store the activity that
 * getSharePreferences and subclasses rely on. A permission request starts in
 * requestSDKNeedPermissions and comes back through onActivityRequestPermissionsResult. That method
 * uses the shared permissionRequestCode to route the result to the success or failure hook.
 */
package com.obreza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * SDK基类,子类请实现此类
 */
public class BaseThirdSDK {
    /**
     * The concrete subclass's class name is the preferences file name, so each SDK subclass gets
     * its own store; mode 0 is private. Fails if activity has not been stored yet.
     */
    protected SharedPreferences getSharePreferences()
    {
        return activity.getSharedPreferences(this.getClass().getName(), 0);
    }

    public enum SDKInitCode
    {
        DO_NOT,// 还没有初始化
        INIT_FAIL,// 初始化失败
        INIT_SUCCESS,// 初始化成功
        INIT_WAITING,// 正在初始化
    }
    protected boolean isDebug = false;// 当前是否开了sdk的调试模式
    public BaseThirdSDK()
    {
        activity = null;
        mBundle = null;
        initCode = BaseThirdSDK.SDKInitCode.DO_NOT;
        // Default code for permission requests; onActivityRequestPermissionsResult ignores results
        // that carry any other code, so both sides must use the same value.
        permissionRequestCode = 1001;
    }

    /**
     * 判断是否开启了sdk的调试模式
     * @param isSDKInDebugMode
     */
    public void onSDKAdd(boolean isSDKInDebugMode)
    {
        isDebug = isSDKInDebugMode;
    }

    /**
     * 用于移除此SDK
     * @param isSDKInDebugMode
     */
    public void onSDKRemove(boolean isSDKInDebugMode)
    {

    }

    /**
     * activity创建时触发，记录当前activity和bundle
     * @param currentActivity
     * @param bundle
     */
    public void onActivityCreate(Activity currentActivity, Bundle bundle)
    {
        activity = currentActivity;
        mBundle = bundle;
    }

    /**
     * 隐私协议检查时触发，记录当前activity
     * @param currentActivity
     */
    public void onSDKPrivacyCheck(Activity currentActivity)
    {
        activity = currentActivity;
    }

    /**
     * Asks the system only for permissions that are currently denied. If none are denied, the
     * success hook runs at once with the full input array. Otherwise the outcome arrives later
     * through onActivityRequestPermissionsResult, whose permissions array holds only the requested
     * subset.
     */
    protected void requestSDKNeedPermissions(Activity activity,String[] permissions) {
        ArrayList<String> requestPermissions = new ArrayList<>();
        for(String permission : permissions)
        {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
            if(permissionCheck == PackageManager.PERMISSION_DENIED)
            {
                requestPermissions.add(permission);
            }
        }
        if(requestPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity,requestPermissions.toArray(new String[requestPermissions.size()]),permissionRequestCode);
        }
        else
        {
            onRequestPermissionSuccess(activity,permissions);
        }
    }

    protected void onRequestPermissionSuccess(Activity activity,String[] permissions) {

    }
    protected void onRequestPermissionFailed(Activity activity,String[] permissions) {

    }
    protected void onRequestPermissionShouldShow(Activity activity,String permission) {

    }
    public void onActivityRequestPermissionsResult(Activity activity,int requestCode,String[] permissions,int[] grantResults){
        if (permissionRequestCode == requestCode) {
            // An empty grantResults array means the request was interrupted, so it is reported as failure.
            boolean success = grantResults.length > 0;

            for (int m : grantResults) {
                if (m != PackageManager.PERMISSION_GRANTED) {
                    success = false;
                    break;
                }
            }

            if (success) {
                onRequestPermissionSuccess(activity,permissions);
            } else {
                onRequestPermissionFailed(activity,permissions);
            }
        }
    }
    public void onActivityBackPressed(Activity activityTag) {
    }

    public void onActivityConfigurationChanged(Activity activityTag, Configuration newConfig) {
    }

    public void onActivityResume(Activity activityTag) {}

    public void onActivityPause(Activity activityTag) {}

    public void onActivityStart(Activity activityTag) {}

    public void onActivityStop(Activity activityTag) {}

    public void onActivitySaveInstanceState(Activity activityTag, Bundle bundle) {}

    public void onActivityRestart(Activity activityTag) {}

    public void onActivityRestoreInstanceState(Activity activityTag, Bundle bundle) {}

    public void onActivityDestroy(Activity activityTag) {}

    public void onActivityNewIntent(Activity activityTag, Intent intent) {}

    /**
     * Returns true for every key event by default; subclasses override this to change it.
     */
    public boolean onActivityDispatchKeyEvent(Activity activityTag, KeyEvent event) {
        return true;
    }

    public void onActivityResult(Activity activityTag, int requestCode, int resultCode, Intent data) {}

    protected Activity activity;
    protected Bundle mBundle;
    /**
     * Starts as DO_NOT and nothing in this class changes it, so subclasses record their own init
     * progress here.
     */
    protected SDKInitCode initCode;// 初始化code
    protected int permissionRequestCode;
}
