/*
 * Runs the older login dialog's register and account-login flow on one dialog instance. Quick
 * register fills the username field and stores one account; a second quick register is refused,
 * and a manual register with a five-character password is rejected before an eight-character one
 * succeeds and moves to the login page. A wrong password fails, and the right one with auto-login
 * unchecked yields a status 1 result for account1. The next showLogin must then stay on the phone
 * screen instead of logging in by itself.
 */
package com.sp.mod.login;

import static com.sp.mod.login.LoginScreens.openOldLoginScreen;
import static com.sp.mod.login.LoginScreens.shows;
import static com.sp.mod.login.LoginScreens.view;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sp.common.db.SpDbManager;
import com.sp.common.manager.ModManager;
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

/** J15 and J16: quick register (once), register (a short password is refused), then account login with the saved account; auto-login switched off there keeps the next login on screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void registerThenAccountLoginWithTheSavedAccount() throws Exception {
        SdkRun.serverChannelBuild();
        DemoActivity demo = SdkRun.startDemo();
        List<LoginResult> results = new ArrayList<>();
        Dialog dialog = openOldLoginScreen(results);
        assertTrue(view(dialog, "txt_login_phone").isShown());
        view(dialog, "txt_register").performClick();
        ((CheckBox) view(dialog, "p_cb_privacy")).setChecked(true);
        view(dialog, "p_btn_quick_register").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("注册成功，请登录。"));
        String quick = ((EditText) view(dialog, "et_login_username")).getText().toString();
        assertFalse(quick.isEmpty());
        // Exactly one account is stored locally after the quick register.
        assertEquals(1, SpDbManager.getInstance().getEffectiveAccount(100).size());

        view(dialog, "txt_register").performClick();
        view(dialog, "p_btn_quick_register").performClick();
        // Asserted right after the click with no wait, so this refusal is shown synchronously.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("您已拥有账号，请直接登录。"));
        ((EditText) view(dialog, "et_register_username")).setText("account1");
        ((EditText) view(dialog, "et_register_password")).setText("12345");
        ((CheckBox) view(dialog, "p_cb_privacy")).setChecked(true);
        view(dialog, "btn_register_register").performClick();
        // 12345 has five characters, one short of the six required, and the refusal also comes at
        // once.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("密码少于六位数"));
        ((EditText) view(dialog, "et_register_password")).setText("secret12");
        view(dialog, "btn_register_register").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("注册成功，正在跳转至登录页.."));

        Dialog login = dialog;
        // Registration hands over to the login page of the same dialog, which fills in account1.
        waitFor(() -> "account1".equals(((EditText) view(login, "et_login_username")).getText().toString()));
        assertEquals("account1", ((EditText) view(login, "et_login_username")).getText().toString());
        ((EditText) view(login, "et_login_password")).setText("wrong12");
        view(login, "btn_acc_login").performClick();
        // Waits for any failure toast, then checks that it ends by naming a wrong account or
        // password.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("登录失败"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("账号或密码错误"));

        ((EditText) view(login, "et_login_password")).setText("secret12");
        ((CheckBox) view(login, "cb_auto_login")).setChecked(false);
        view(login, "btn_acc_login").performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getStatus());
        assertEquals("account1", results.get(0).getUsername());

        // auto-login was switched off in the dialog, so the next login waits on the login screen
        List<LoginResult> next = new ArrayList<>();
        ModManager.getLoginMod().showLogin(next::add);
        // Advancing the main looper by 3 s gives any automatic login time to happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Waits for either outcome, so an unwanted auto-login fails the assertions below instead
        // of the wait.
        waitFor(() -> shows("sp_phone_et") || !next.isEmpty());
        assertTrue(next.isEmpty());
        assertTrue(shows("sp_phone_et"));
    }
}
