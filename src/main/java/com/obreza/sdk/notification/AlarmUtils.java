/*
 * Schedules and cancels alarms through AlarmManager as broadcasts to AlarmReceiver. Each alarm's
 * id is the PendingIntent request code, so start and stop address the same entry. stopAlarm
 * cancels the broadcast, deletes the stored alarm, then re-checks the boot receiver, which stays
 * enabled only while the store still lists alarms. The id-based helpers load the alarm from
 * AlarmDatabase first and swallow any exception, including the NullPointerException from an
 * unknown id.
 */
package com.obreza.sdk.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

public class AlarmUtils {
	private static final String TAG = AlarmUtils.class.getSimpleName();

	/**
	 * Once alarms are always stopped; a repeating alarm is stopped only when force is true.
	 */
	public static void cancelAlarm(Context context, AlarmData alarm, boolean force) {
		
        boolean isOnceAlarm = alarm.repeatType.equals("once");
        if (isOnceAlarm ||force) {
        
            stopAlarm(context, alarm);
        }
	}
	
	public static void deleteAlarm(Context context,int id) {
		try {
			AlarmDatabase db = getAlarmDB(context);
			AlarmData alarm = db.getAlarmData(id);
			
			cancelAlarm(context,alarm, true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteRepeatingAlarm(Context context,int id){
        try {
            AlarmDatabase db = getAlarmDB(context);
            AlarmData alarm = db.getAlarmData(id);
			if (alarm.repeatType.equals("repeat")) {
				AlarmUtils.stopAlarm(context,alarm);
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	private static void disableBootReceiver(Context context) {
		/* Disable the Boot Service */
		ComponentName receiver =
			new ComponentName(context, AlarmBootReceiver.class);
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting(receiver,
			PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
			PackageManager.DONT_KILL_APP);
	}
	/**
	 * Passes force false, so repeating alarms survive this call and only once alarms are removed.
	 */
	public static void doCancelAlarm(Context context, int id) {
		
		try {
			AlarmDatabase db = getAlarmDB(context);
			AlarmData alarm = db.getAlarmData(id);
		
			cancelAlarm(context,alarm, false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void enableBootReceiver(Context context) {
		/* Enable the Boot Service */
		ComponentName receiver =
			new ComponentName(context, AlarmBootReceiver.class);

		PackageManager pm = context.getPackageManager();
		int status = pm.getComponentEnabledSetting(receiver);
		// Only an explicitly disabled receiver is switched on; the default state is left
		// unchanged.
		if (status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		}
	}

	//static accessor
	public static AlarmDatabase getAlarmDB(Context ctx) {
		return AlarmDatabase.getInstance(ctx);
	}

	public static AlarmManager getAlarmManager(Context s) {
		return (AlarmManager) s.getSystemService(Context.ALARM_SERVICE);
	}

	/* The boot receiver is only enabled while alarms are stored */
	public static void setBootReceiver(Context mcontext) {
		// getAlarmList reads the table when the cache is empty, so this works right after process
		// start.
		if (getAlarmDB(mcontext).getAlarmList().size() > 0) {
			enableBootReceiver(mcontext);
		} else {
			disableBootReceiver(mcontext);
		}
	}

	public static void startAlarm(Context mcontext,AlarmData alarm){
		
		int id = alarm.id;

		Intent intent = new Intent(mcontext, AlarmReceiver.class);
		intent.putExtra("intentType", "com.sofish.adventurecity.android.Constants.ADD_INTENT");
		intent.putExtra("PendingId", alarm.id);

		// FLAG_UPDATE_CURRENT with the alarm id as request code replaces the extras of an existing
		// PendingIntent for that id instead of creating a second one.
		PendingIntent pi = PendingIntent.getBroadcast(mcontext, id, intent,
			PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = getAlarmManager(mcontext);
		
		Log.d(TAG, "startAlarm: " + (alarm.elapsedTimePoint - SystemClock.elapsedRealtime()));

		// Both modes use ELAPSED_REALTIME_WAKEUP because elapsedTimePoint is on the
		// elapsedRealtime clock; repeats use getRealInterval as the period.
		if (alarm.repeatType.equals("once")) {
			am.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,alarm.elapsedTimePoint,pi);
		} else if (alarm.repeatType.equals("repeat")) {

			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.elapsedTimePoint,alarm.getRealInterval(), pi);
		}
		else {
			Log.d(TAG, "Repeat type should either be once or repeat");
		}
	}
	public static void stopAlarm(Context mcontext,AlarmData alarm) {
		// Extras are not part of Intent matching, so this bare intent with the same component and
		// request code finds the PendingIntent made in startAlarm.
		Intent pi_alm = new Intent(mcontext, AlarmReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(mcontext, alarm.id, pi_alm,
			PendingIntent.FLAG_UPDATE_CURRENT);

        getAlarmManager(mcontext).cancel(pi);
        getAlarmDB(mcontext).delete(alarm.id);

		setBootReceiver(mcontext);
	}

}
