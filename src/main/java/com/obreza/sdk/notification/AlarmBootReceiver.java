/*
 * After the device boots, schedules every stored alarm again (AlarmManager forgets them at boot);
 * each countdown runs from now. AlarmUtils enables this receiver only while alarms are stored.
 */
package com.obreza.sdk.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        for (AlarmData alarm : AlarmUtils.getAlarmDB(context).getAlarmList()) {
            AlarmUtils.startAlarm(context, alarm);
        }
    }
}
