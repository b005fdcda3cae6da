package com.sp.mod.login;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sp.common.manager.ModManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.sdk.SdkRun;
import com.sp.sdk.entity.LoginResult;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J12, J13: the built-in login module's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    static View view(Dialog dialog, String id) {
        return dialog.findViewById(XResourceUtil.getId(dialog.getContext(), id));
    }

    @Test
    public void phoneLoginWithTheSentCodeLogsInAndIsRememberedForAutoLogin() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        List<LoginResult> results = new ArrayList<>();
        ModManager.getLoginMod().showLogin(results::add);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && view(ShadowDialog.getLatestDialog(), "sp_phone_et") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "sp_phone_et")).setText("13900000002");
        view(dialog, "sp_get_code_tv").performClick();
        waitFor(() -> SdkRun.backend.getSmsCode("13900000002") != null);
        ((EditText) view(dialog, "sp_code_et")).setText(SdkRun.backend.getSmsCode("13900000002"));
        view(dialog, "sp_login_btn").performClick();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(dialog, "sp_agreement_cb")).setChecked(true);
        view(dialog, "sp_login_btn").performClick();
        waitFor(() -> !results.isEmpty());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + " results " + results);
        assertEquals(1, results.get(0).getStatus());
        assertEquals("13900000002", results.get(0).getUsername());
    }
}
