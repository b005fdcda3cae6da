package com.sp.mod.floatwindow;

import static com.sp.mod.login.LoginScreens.openOldLoginScreen;
import static com.sp.mod.login.LoginScreens.view;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sp.common.callback.RegisterCallback;
import com.sp.common.entity.resp.RegisterBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.mod.floatwindow.dialog.NavigationDialog;
import com.sp.mod.floatwindow.dialog.SpUserCenterDialog;
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.entity.LoginResult;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J22: bind a phone with the code the backend sent; change the password (a wrong old one is refused, then it logs out). */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    private static void logInWithAccount(DemoActivity demo, String username, String password) throws Exception {
        List<RegisterBean> registered = new ArrayList<>();
        ComSDkManager.getInstance().register(demo, username, password, new RegisterCallback() {
            @Override
            public void onSuccess(RegisterBean bean) {
                registered.add(bean);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        waitFor(() -> !registered.isEmpty());
        List<LoginResult> results = new ArrayList<>();
        Dialog login = openOldLoginScreen(results);
        ((EditText) view(login, "et_login_username")).setText(username);
        ((EditText) view(login, "et_login_password")).setText(password);
        view(login, "btn_acc_login").performClick();
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void aPhoneIsBoundAndThePasswordChangedWhichLogsOut() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        logInWithAccount(demo, "center1", "secret12");

        SpUserCenterDialog center = new SpUserCenterDialog(demo, false);
        center.show();
        view(center, "rl_user_safe_setting").performClick();
        assertEquals("绑定手机", ((TextView) view(center, "tv_title")).getText().toString());
        ((EditText) view(center, "et_phone")).setText("13900000011");
        view(center, "btn_code").performClick();
        waitFor(() -> SdkRun.backend.getSmsCode("13900000011") != null);
        ((EditText) view(center, "et_code")).setText(SdkRun.backend.getSmsCode("13900000011"));
        view(center, "btn_binding_phone").performClick();
        waitFor(() -> SdkRun.backend.getSmsCode("13900000011") == null);
        center.dismiss();

        boolean[] loggedOut = {false};
        SPGameController.getInstance().setLogoutListener(() -> loggedOut[0] = true);
        NavigationDialog navigation = new NavigationDialog(demo, true);
        navigation.show();
        view(navigation, "p_btn_account").performClick();
        view(navigation, "rl_change_password").performClick();
        ((EditText) view(navigation, "et_old_password")).setText("wrong12");
        ((EditText) view(navigation, "et_password")).setText("newpass1");
        ((EditText) view(navigation, "et_password_again")).setText("newpass1");
        view(navigation, "btn_modify_password").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("原密码错误"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("原密码错误"));

        ((EditText) view(navigation, "et_old_password")).setText("secret12");
        view(navigation, "btn_modify_password").performClick();
        waitFor(() -> loggedOut[0]);
        assertTrue(loggedOut[0]);
    }
}
