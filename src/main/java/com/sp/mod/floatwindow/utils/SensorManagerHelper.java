/*
 * Detects shakes from the accelerometer and reports them to a single OnShakeListener. The
 * constructor registers at once, so readings are handled as soon as the object exists. pause and
 * resume only toggle a flag that makes onSensorChanged drop events, while stop unregisters from
 * SensorManager. Each accepted reading is compared with the previous one to estimate a speed, and
 * that speed is tested against a fixed threshold.
 */
package com.sp.mod.floatwindow.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener {
    private Activity context;
    //核心接口
    private SensorManager sensorManager;
    //摇晃监听
    private OnShakeListener onShakeListener;
    //系统传感器
    private Sensor sensor;

    /**
     * Compared with the scaled speed computed in onSensorChanged, not with raw sensor values.
     */
    private final int SPEED_SHRESHOLD = 5000;// 触发操作的速度阈值（数值越大越难）

    /**
     * Minimum gap in milliseconds between processed readings. Closer events are dropped before any
     * stored value changes.
     */
    private final int UPTATE_INTERVAL_TIME = 50;// 两次检测的时间间隔（实时性）

    private float lastX;

    private float lastY;

    private float lastZ;

    /**
     * Starts at 0, so the first reading always passes the interval check. Dividing by that huge
     * elapsed time gives a speed near zero, so the first reading never fires a shake.
     */
    private long lastUpdateTime;
    
    // 暂停监听标志
    private boolean isPaused = false;

    public SensorManagerHelper(Activity context) {
        this.context = context;
        start();
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);    
        }
        if (sensor != null) {
            try {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            } catch (Exception ignored) {
            }
        }
    }

       public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    //当传感器精度改变时回调该方法，Do nothing.
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 如果监听已暂停，直接返回
        if (isPaused) {
            return;
        }
        
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Speed is the length of the change vector divided by the elapsed ms, times 10000. A
        // change of length 30 over 60 ms gives 30 / 60 * 10000 = 5000, which just reaches
        // SPEED_SHRESHOLD.
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        // Stored before the threshold test, so the next reading is measured against this one
        // whether or not it counted as a shake.
        lastX = x;
        lastY = y;
        lastZ = z;
        
        // 计算速度
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;
        
        // 判断是否在晃动
        if (speed >= SPEED_SHRESHOLD) {
            if (onShakeListener != null) { 
                onShakeListener.onShake();
            }
        }
    }
    
    /**
     * 暂停传感器监听
     */
    public void pause() {
        // The sensor stays registered while paused. Events keep arriving and are discarded before
        // lastUpdateTime changes, so the first event after resume always passes the interval
        // check.
        isPaused = true;
    }
    
    /**
     * 恢复传感器监听
     */
    public void resume() {
        isPaused = false;
    }

    public interface OnShakeListener {
        void onShake();
    }
}
