/*
 * Connects the Cocos2d-x native notification calls and the ADD_NOTIFICATION and
 * REMOVE_NOTIFICATION events to the alarm store and scheduler. Creating the activity registers
 * this object as the notification delegate, sets the boot receiver from the stored alarms and
 * reschedules all of them; destroying it clears the delegate. Event handlers stay subscribed
 * between onSDKAdd and onSDKRemove. An add saves the JSON, reads it back as AlarmData and starts
 * the alarm. A remove reads the alarm before deleting it, so it can still cancel it.
 */
package com.obreza.sdk.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.obreza.sdk.BaseThirdSDK;
import com.obreza.sdk.EventDispatcher;
import com.obreza.sdk.NativeEvent;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;

public class NotificationMgr extends BaseThirdSDK implements Cocos2dxHelper.Cocos2dxNativeNotificationDelegate {
    private static final String TAG = NotificationMgr.class.getSimpleName();
    /**
     * Ids of the handlers onSDKAdd subscribed; a method reference is a new object each time, so
     * onSDKRemove unsubscribes them by id.
     */
    private final ArrayList<Long> eventIds = new ArrayList<>();

    @Override
    public void goNotificationSettings() {
        Intent localIntent = new Intent();
        //直接跳转到应用通知设置的代码：
        int build_version = android.os.Build.VERSION.SDK_INT;
        localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // API level 26 and above reads the standard package extra; older releases take the
        // app_package and app_uid extras instead.
        if (build_version >= 26) {
            /** 8.0及以上 跳转到通知设置*/
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, Cocos2dxHelper.getPackageName());
        } else {
            localIntent.putExtra("app_package", Cocos2dxHelper.getPackageName());
            localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(localIntent);
    }

    @Override
    public boolean isNotificationEnable() {
        // Reports false if the lookup throws.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "isNotificationEnable: " + isOpened);
        return isOpened;
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreate(activity, savedInstanceState);
        Cocos2dxHelper.setCocos2dxNativeNotificationDelegate(this);
        
        // The application context is what reaches AlarmDatabase.getInstance, which keeps the first
        // helper it creates for the whole process.
        Context ctx = this.activity.getApplicationContext();
        //默认注册启动广播
        AlarmUtils.setBootReceiver(ctx);
        //启动所有的有效闹钟
        ArrayList<AlarmData> list = AlarmUtils.getAlarmDB(ctx)
                .getAlarmList();
        // Alarms loaded fresh from the table get a countdown that runs from now. An exception ends
        // the loop, and the alarms after it stay unscheduled.
        try {
            for(AlarmData alarm : list)
            {
                AlarmUtils.startAlarm(ctx,alarm);    
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);

        Cocos2dxHelper.setCocos2dxNativeNotificationDelegate(null);
    }

    /**
     * Always returns 0; a missing id key throws on unboxing and is only printed.
     */
    protected int onAddNotification(JSONObject args) {
        try {
            Log.d("onAddNotification", "onAddNotification: ");
            int id = args.getInteger("id");
            //注册通知
            Context ctx = activity.getApplicationContext();
            AlarmDatabase db = AlarmUtils.getAlarmDB(ctx);
            //保存到db中
            db.insert(id, args.toJSONString());
            // Reads back what insert cached. If the JSON failed to parse, nothing was stored, this
            // returns null and no alarm starts.
            AlarmData alarm = db.getAlarmData(id);
            if (alarm != null) {
                //触发长久闹钟
                AlarmUtils.startAlarm(ctx, alarm);
            }
            AlarmUtils.setBootReceiver(ctx);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    protected int onRemoveNotification(JSONObject args) {
        try {
            Log.d("onAddNotification", "onAddNotification: ");
            int id = args.getInteger("id");
            Context ctx = activity.getApplicationContext();
            AlarmDatabase db = AlarmUtils.getAlarmDB(ctx);
            // Fetched before delete, since delete clears both cache and row. The delete inside
            // stopAlarm then finds no cache entry and only logs.
            AlarmData alarm = db.getAlarmData(id);
            db.delete(id);
            if (alarm != null) {
                //取消闹钟
                AlarmUtils.stopAlarm(ctx, alarm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    public void onSDKAdd(boolean once) {
        super.onSDKAdd(once);

        // Subscribes the handlers while the SDK is added; onSDKRemove mirrors this.
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.ADD_NOTIFICATION.toString(), this::onAddNotification));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.REMOVE_NOTIFICATION.toString(), this::onRemoveNotification));
    }
    @Override
    public void onSDKRemove(boolean once) {
        super.onSDKRemove(once);

        for (Long eventId : eventIds) {
            EventDispatcher.getInstance().offById(eventId);
        }
        eventIds.clear();
    }
}
