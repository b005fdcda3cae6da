package com.sp.mod.login;

import static com.sp.mod.login.LoginScreens.shows;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertTrue;

import com.sp.common.manager.ModManager;
import com.sp.sdk.SdkRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J14: with one-click login switched on and no one-click module loaded, login falls back to the phone screen. */
@RunWith(RobolectricTestRunner.class)
public class OneClickLoginTest {

    @Test
    public void withoutTheOneClickModuleLoginOpensThePhoneScreen() throws Exception {
        SdkRun.backend().setConfig("quick_login_switch", 1);
        SdkRun.startDemo();
        ModManager.getLoginMod().showLogin(new ArrayList<>()::add);
        waitFor(() -> shows("sp_phone_et"));
        assertTrue(shows("sp_phone_et"));
    }
}
