/*
 * Drives phone-number login through the login dialog under Robolectric. A saved session that the
 * backend rejects is cleared, and the dialog falls back to the phone screen. A tap without the
 * agreement box ticked is refused, and so is a wrong SMS code. The code the backend recorded for
 * the number then logs in. A second showLogin then finishes with no typing, and once the
 * account_auto_login preference is false a third stays on the phone screen. Each showLogin gets
 * its own result list, so an earlier callback cannot end a later wait.
 */
package com.sp.mod.login;

import static com.sp.mod.login.LoginScreens.loginDialog;
import static com.sp.mod.login.LoginScreens.shows;
import static com.sp.mod.login.LoginScreens.view;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.manager.ModManager;
import com.sp.common.utils.SecurePreferencesHelper;
import com.sp.sdk.SdkRun;
import com.sp.sdk.entity.LoginResult;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J12 and J13: a stale saved session falls back to the phone screen; phone login; the next login is automatic, unless auto-login is switched off. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * Runs the main looper's queued tasks, then moves its clock three seconds ahead, so work
     * posted with a delay of up to three seconds has run before the screen is checked.
     */
    private static void passTheAutoLoginCountdown() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void staleSessionThenPhoneLoginWithTheSentCodeThenAutoLogin() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        // Stores a username and session before login is shown, so showLogin starts from a saved
        // session; the getUsername check after the fallback proves that rejecting it also cleared
        // the saved username.
        new SecurePreferencesHelper(demo).saveCredentials("13900000003", "stale-session");
        List<LoginResult> results = new ArrayList<>();
        ModManager.getLoginMod().showLogin(results::add);
        passTheAutoLoginCountdown();
        waitFor(() -> shows("sp_phone_et"));
        assertTrue(shows("sp_phone_et"));
        // the first screen of the login dialog keeps the size its window was given
        shadowOf(Looper.getMainLooper()).idle();
        android.view.WindowManager.LayoutParams size = loginDialog().getWindow().getAttributes();
        assertTrue(size.width > 0);
        // The decor view's laid-out width must equal the width set in the window attributes, which
        // must be positive, so the first screen did not resize its window.
        assertEquals(size.width, loginDialog().getWindow().getDecorView().getWidth());
        // Passing the toast text as the assertion message shows the actual text if the suffix
        // check fails.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("登录已失效"));
        assertNull(new SecurePreferencesHelper(demo).getUsername());

        Dialog dialog = loginDialog();
        ((EditText) view(dialog, "sp_phone_et")).setText("13900000002");
        view(dialog, "sp_get_code_tv").performClick();
        // The sent code is read back from the backend's record, so this wait also proves the
        // get-code tap reached the backend.
        waitFor(() -> SdkRun.backend.getSmsCode("13900000002") != null);
        ((EditText) view(dialog, "sp_code_et")).setText("000000");
        view(dialog, "sp_login_btn").performClick();
        // With the agreement box unticked, login is refused by this toast before any code is
        // checked.
        assertEquals("请先同意用户协议和隐私协议。", ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(dialog, "sp_agreement_cb")).setChecked(true);
        view(dialog, "sp_login_btn").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("验证码错误"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("验证码错误"));
        // A refused code must not answer the showLogin callback.
        assertTrue(results.isEmpty());

        ((EditText) view(dialog, "sp_code_et")).setText(SdkRun.backend.getSmsCode("13900000002"));
        view(dialog, "sp_login_btn").performClick();
        waitFor(() -> !results.isEmpty());
        // Status 1 is the success status these tests expect, and the username is the phone number
        // typed, not the stale one saved earlier.
        assertEquals(1, results.get(0).getStatus());
        assertEquals("13900000002", results.get(0).getUsername());

        // A new list is used so the earlier success cannot end this wait at once.
        List<LoginResult> again = new ArrayList<>();
        ModManager.getLoginMod().showLogin(again::add);
        passTheAutoLoginCountdown();
        waitFor(() -> !again.isEmpty());
        assertEquals(1, again.get(0).getStatus());
        assertEquals("13900000002", again.get(0).getUsername());

        // with auto-login switched off, the saved session waits on the login screen
        XPreferenceUtil.savePreference(demo, "account_auto_login", false);
        List<LoginResult> manual = new ArrayList<>();
        ModManager.getLoginMod().showLogin(manual::add);
        passTheAutoLoginCountdown();
        // Waits for either outcome, so a wrong automatic login fails on the assertions below
        // rather than on a timeout.
        waitFor(() -> shows("sp_phone_et") || !manual.isEmpty());
        assertTrue(manual.isEmpty());
        assertTrue(shows("sp_phone_et"));
    }
}
