/*
 * Exercises the float ball and the user center after a phone login. The ball is looked up among
 * the root views the shadowed WindowManager holds, and a null result is how the test checks that
 * it is hidden or removed. tap and drag dispatch raw MotionEvent sequences straight to the ball,
 * and shake feeds accelerometer readings to the registered sensor listeners, which needs the
 * accelerometer the test adds first. The single test then walks the center's rows, the ten taps on
 * the version label that open the self-check dialog, and the switch-account confirmation that logs
 * out.
 */
package com.sp.mod.floatwindow;

import static com.sp.mod.login.LoginScreens.logInByPhone;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sp.common.utils.XResourceUtil;
import com.sp.host.mod.selfcheck.SelfCheckDialog;
import com.sp.mod.floatwindow.dialog.SpUserCenterDialog;
import com.sp.mod.floatwindow.utils.PositionUtil;
import com.sp.mod.floatwindow.view.FloatLayout;
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.entity.LoginResult;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** J20 and J21: after login the float ball shows, snaps to the side it is dragged to, hides and comes back with a shake; a tap opens the user center; its rows, ten taps on the version, switch account. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /**
     * Returns the first FloatLayout among the attached root views, or null when none is attached.
     */
    private static FloatLayout ball(DemoActivity demo) {
        WindowManager windows = (WindowManager) demo.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof FloatLayout) {
                return (FloatLayout) view;
            }
        }
        return null;
    }

    /**
     * DOWN and UP at the same point (10, 10), 50 ms apart and with no MOVE between them, as a
     * click.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * DOWN at (10, 10), one MOVE to the target, then UP there 20 ms later; the coordinates are the
     * raw event values.
     */
    private static void drag(View view, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Two readings, all axes 0 and then all 40, with a real 60 ms pause after each;
     * getDefaultSensor returns a sensor only because the test added one.
     */
    private static void shake(SensorManager sensors) throws InterruptedException {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (float value : new float[]{0, 40}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{value, value, value}).build());
            Thread.sleep(60);
        }
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(XResourceUtil.getId(dialog.getContext(), id));
    }

    @Test
    public void theBallOpensTheUserCenterWhoseRowsWork() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        // The shadowed sensor service starts without an accelerometer; adding one here gives shake
        // a sensor to send events from.
        shadowOf((SensorManager) demo.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertNull(ball(demo));
        List<LoginResult> results = new ArrayList<>();
        logInByPhone("13900000007", results);
        // Both the login result and the ball are awaited, since the ball appears only after the
        // login.
        waitFor(() -> !results.isEmpty() && ball(demo) != null);
        FloatLayout ball = ball(demo);
        assertNotNull(ball);

        drag(ball, 300, 200);
        // Releasing at x 300 leaves the ball displayed on the right side, as PositionUtil reports
        // it.
        waitFor(() -> PositionUtil.isDisplayRight(demo));
        assertTrue(PositionUtil.isDisplayRight(demo));
        int width = demo.getWindowManager().getDefaultDisplay().getWidth();
        int height = demo.getWindowManager().getDefaultDisplay().getHeight();
        // Dropping at the middle of the bottom edge, 20 px above it, brings up the hide prompt; on
        // a 480 by 800 display that drop point is (240, 780).
        drag(ball, width / 2f, height - 20);
        Dialog hide = ShadowDialog.getLatestDialog();
        assertEquals("是否隐藏悬浮窗(摇晃手机可再次打开)", ((TextView) view(hide, "tip_text")).getText().toString());
        // Confirming hides the ball, so no FloatLayout is attached afterwards.
        view(hide, "positive_text").performClick();
        assertNull(ball(demo));
        // The shake brings the ball back as a new view, so it is looked up again.
        shake((SensorManager) demo.getSystemService(Context.SENSOR_SERVICE));
        waitFor(() -> ball(demo) != null);
        ball = ball(demo);
        assertNotNull(ball);

        // The tap opens the center and removes the ball while the center shows.
        tap(ball);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SpUserCenterDialog);
        Dialog center = ShadowDialog.getLatestDialog();
        assertTrue(center.isShowing());
        // For a phone login the center shows the phone number as the user name.
        assertEquals("13900000007", ((TextView) view(center, "txt_user_name")).getText().toString());
        assertNull(ball(demo));

        view(center, "p_rl_question").performClick();
        assertEquals("问卷调查", ((TextView) view(center, "tv_title")).getText().toString());
        // The user icon leads back to the page that holds the safe-setting row.
        view(center, "p_iv_user").performClick();
        waitFor(() -> view(center, "rl_user_safe_setting") != null);

        view(center, "rl_user_safe_setting").performClick();
        waitFor(() -> view(center, "btn_binding_phone") != null);
        // For this phone-logged user the safe-setting form is titled 修改手机.
        assertEquals("修改手机", ((TextView) view(center, "tv_title")).getText().toString());
        view(center, "iv_back").performClick();
        waitFor(() -> view(center, "tv_sdk_version") != null);

        View version = view(center, "tv_sdk_version");
        // Exactly ten clicks; the self-check dialog is awaited only after the tenth.
        for (int i = 0; i < 10; i++) {
            version.performClick();
        }
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelfCheckDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing it leaves the center, so the next latest dialog is the switch-account
        // confirmation.
        ShadowDialog.getLatestDialog().dismiss();

        boolean[] loggedOut = {false};
        SPGameController.getInstance().setLogoutListener(() -> loggedOut[0] = true);
        view(center, "tv_change_account").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号么？", ((TextView) view(confirm, "tip_text")).getText().toString());
        // In this confirmation the view with id other is the one that logs out.
        view(confirm, "other").performClick();
        waitFor(() -> loggedOut[0]);
        assertTrue(loggedOut[0]);
        // After logout the ball is gone too.
        assertNull(ball(demo));
    }
}
