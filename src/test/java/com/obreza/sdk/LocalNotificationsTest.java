/*
 * Checks the local-notification path of the game activity. ADD_NOTIFICATION and
 * REMOVE_NOTIFICATION events, sent as JSON, reach handlers that schedule alarms through
 * AlarmManager, store them in the alarm database and enable or disable AlarmBootReceiver. The test
 * calls AlarmReceiver and AlarmBootReceiver directly, as the system would, and reads the results
 * through Robolectric shadows. The same id 7 is used throughout, so each step sees the state the
 * one before it left.
 */
package com.obreza.sdk;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obreza.sdk.notification.AlarmBootReceiver;
import com.obreza.sdk.notification.AlarmReceiver;
import com.obreza.sdk.notification.AlarmUtils;
import com.sp.sdk.SdkRun;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;


/** J36: ADD_NOTIFICATION schedules an alarm that posts its notification once; a repeating one is rescheduled after boot; REMOVE cancels; after the activity is destroyed the handlers are gone. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {

    @Test
    public void aNotificationIsScheduledPostedOnceRemovedAndRescheduledAfterBoot() throws Exception {
        SdkRun.backend();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The one %s fills repeat_type, so the same alarm can be sent as "once" or "repeat". The
        // other fields stay fixed, including interval "hourly", which the repeating case later
        // expects as AlarmManager.INTERVAL_HOUR.
        String alarm = "{\"id\":7,\"tag\":\"energy\",\"title\":\"体力已满\",\"content\":\"快回来\",\"channel\":\"game\","
                + "\"vibrate\":0,\"count_down\":60000,\"repeat_type\":\"%s\",\"interval\":\"hourly\",\"interval_params\":1}";

        EventDispatcher.acceptNativeEvent(NativeEvent.ADD_NOTIFICATION.toString(), String.format(alarm, "once"));
        // Scheduling is asynchronous, so the test polls until an alarm shows before it counts
        // them.
        waitFor(() -> !alarms.getScheduledAlarms().isEmpty());
        assertEquals(1, alarms.getScheduledAlarms().size());
        // stored alarms keep the boot receiver enabled, so a reboot before the game is opened again reschedules them
        ComponentName boot = new ComponentName(app, AlarmBootReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(boot));

        // The "PendingId" extra carries 7, the id from the JSON, and that id is what the receiver
        // uses to find the stored alarm.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("PendingId", 7));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("体力已满", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        // A "once" alarm's row is deleted after it posts, so it cannot fire again.
        assertNull(AlarmUtils.getAlarmDB(app).getAlarmData(7));

        EventDispatcher.acceptNativeEvent(NativeEvent.ADD_NOTIFICATION.toString(), String.format(alarm, "repeat"));
        waitFor(() -> AlarmUtils.getAlarmDB(app).getAlarmData(7) != null);
        // Simulates a reboot: the boot receiver reschedules the stored repeating alarm, which
        // leaves exactly one alarm with an hourly interval.
        new AlarmBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.getScheduledAlarms().get(0).getIntervalMs());

        EventDispatcher.acceptNativeEvent(NativeEvent.REMOVE_NOTIFICATION.toString(), "{\"id\":7}");
        waitFor(() -> alarms.getScheduledAlarms().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(AlarmUtils.getAlarmDB(app).getAlarmData(7));
        // With no stored alarm left, the boot receiver is switched off again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(boot));

        // once the game's activity is gone, its notification handlers no longer answer
        game.pause().stop().destroy();
        // Sent after destroy, this event leaves no alarm and no row, which shows the destroyed
        // activity's handlers were removed.
        EventDispatcher.getInstance().emit(NativeEvent.ADD_NOTIFICATION.toString(), String.format(alarm, "once"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(AlarmUtils.getAlarmDB(app).getAlarmData(7));
    }
}
