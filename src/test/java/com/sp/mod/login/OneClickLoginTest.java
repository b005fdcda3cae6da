/*
 * Switches quick_login_switch to 1 and checks that showLogin still lands on the phone screen, then
 * opens the older dialog, whose phone panel must reach both the auto-login box and the one-click
 * button, the latter also leading to the phone screen. Native graphics on a 640 by 360 dp
 * landscape screen give assertReachable a short panel to scroll.
 */
package com.sp.mod.login;

import static com.sp.mod.login.LoginScreens.loginDialog;
import static com.sp.mod.login.LoginScreens.shows;
import static com.sp.mod.login.LoginScreens.tap;
import static com.sp.mod.login.LoginScreens.view;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.sp.common.manager.ModManager;
import com.sp.mod.login.manager.LoginManager;
import com.sp.sdk.SdkRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** J14: with one-click login switched on and no one-click module loaded, login falls back to the phone screen; the older dialog's phone panel scrolls to its one-click button and 自动登录. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class OneClickLoginTest {

    @Test
    public void withoutTheOneClickModuleLoginOpensThePhoneScreen() throws Exception {
        // Set in the backend before startDemo, so the SDK starts with one-click login switched on.
        SdkRun.backend().setConfig("quick_login_switch", 1);
        SdkRun.startDemo();
        ModManager.getLoginMod().showLogin(new ArrayList<>()::add);
        waitFor(() -> shows("sp_phone_et"));
        assertTrue(shows("sp_phone_et"));

        LoginManager.getInstance().openOldLogin();
        waitFor(() -> shows("txt_login_phone"));
        Dialog dialog = loginDialog();
        tap(dialog, "txt_login_phone");
        // The auto-login box must be reachable by scrolling in the short landscape panel.
        SdkRun.assertReachable(view(dialog, "cb_auto_login"));
        // tap asserts the one-click button can be brought on screen whole before clicking it.
        tap(dialog, "btn_login_quick");
        waitFor(() -> shows("sp_phone_et"));
        assertTrue(shows("sp_phone_et"));
    }
}
