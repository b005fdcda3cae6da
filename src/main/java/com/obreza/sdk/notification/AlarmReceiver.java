/*
 * Receives the broadcast that AlarmUtils.startAlarm schedules (extra "PendingId" = the alarm id)
 * and posts the stored alarm as a notification on its channel, opening the game when tapped. A
 * once alarm is then removed; a repeating one stays scheduled.
 */
package com.obreza.sdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the broadcast carries no "PendingId" extra, the id falls back to -1.
        int id = intent.getIntExtra("PendingId", -1);
        AlarmData alarm = AlarmUtils.getAlarmDB(context).getAlarmData(id);
        // If no stored alarm has this id, nothing is posted and nothing is cancelled.
        if (alarm == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's id and its visible name are both alarm.channel. Creating a channel
            // that already exists does not make a second one, so calling this before every alarm
            // is harmless.
            manager.createNotificationChannel(new NotificationChannel(alarm.channel, alarm.channel, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, alarm.channel);
        } else {
            // Before Android O there are no channels, so the builder is created without one.
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The small icon is found by resource name at run time, so the app must ship a drawable
        // called "launch_icon".
        builder.setSmallIcon(context.getResources().getIdentifier("launch_icon", "drawable", context.getPackageName()))
                .setContentTitle(alarm.title)
                .setContentText(alarm.content)
                .setAutoCancel(true);
        if (launch != null) {
            // The alarm id is the request code, which keeps each alarm's tap intent separate.
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        if (alarm.vibrate > 0) {
            // A pattern of {0, vibrate} starts at once and vibrates for alarm.vibrate
            // milliseconds. For example, 500 gives one half-second buzz.
            builder.setVibrate(new long[]{0, alarm.vibrate});
        }
        // A notification is identified by its tag and id, so a later alarm with the same pair
        // replaces this one on screen.
        manager.notify(alarm.tag, alarm.id, builder.build());
        AlarmUtils.doCancelAlarm(context, id);
    }
}
