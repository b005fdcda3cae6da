/*
 * Keeps one process-wide SensorManagerHelper and turns its shakes into a call to FloatManager's
 * recreateAtLastPosition, but only while the shake switch is on. init must run first; before that,
 * startListening, stopListening and destroy do nothing. Those three only resume, pause or release
 * the helper, and after destroy a later init builds a fresh helper.
 */
package com.sp.mod.floatwindow.utils;

import android.app.Activity;

import com.sp.mod.floatwindow.manager.FloatManager;

/**
 * 传感器工具类
 * 用于处理摇晃检测等传感器功能
 */
public class SensorUtils {
    private static final String TAG = "SensorUtils";
    private static SensorUtils instance;

    private SensorManagerHelper sensorManagerHelper;
    private boolean isShakeEnabled = false;

    private SensorUtils() {
    }

    public static synchronized SensorUtils getInstance() {
        if (instance == null) {
            instance = new SensorUtils();
        }
        return instance;
    }


    /**
     * 初始化传感器
     *
     * @param activity Activity上下文
     */
    public void init(Activity activity) {
        // Repeated init calls keep the first helper and its Activity. Shake handling starts
        // immediately, because the helper registers in its own constructor and begins unpaused.
        if (sensorManagerHelper == null) {
            sensorManagerHelper = new SensorManagerHelper(activity);
            sensorManagerHelper.setOnShakeListener(() -> {
                onShakeEvent();
            });
        }
    }

    /**
     * 设置摇晃功能开关状态
     *
     * @param enabled true：启用摇晃功能，false：禁用摇晃功能
     */
    public void setShakeOpenEnabled(boolean enabled) {
        isShakeEnabled = enabled;
    }

    /**
     * 获取摇晃功能是否启用
     *
     * @return true：已启用，false：已禁用
     */
    public boolean isShakeOpenEnabled() {
        return isShakeEnabled;
    }

    /**
     * 启动传感器监听
     */
    public void startListening() {
        if (sensorManagerHelper != null) {
            sensorManagerHelper.resume();
        }
    }

    /**
     * 停止传感器监听
     */
    public void stopListening() {
        if (sensorManagerHelper != null) {
            // Pausing keeps the accelerometer registered; only destroy unregisters it.
            sensorManagerHelper.pause();
        }
    }

    /**
     * 销毁传感器资源
     */
    public void destroy() {
        if (sensorManagerHelper != null) {
            sensorManagerHelper.stop();
            sensorManagerHelper = null;
        }
    }

    /**
     * 处理摇晃事件
     */
    private void onShakeEvent() {
        if (isShakeEnabled) {
            FloatManager.getInstance().recreateAtLastPosition();
        }
    }

}
