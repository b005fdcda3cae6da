/*
 * Logs in by phone and then drives RealNameDialog through a missing name, an ID the backend
 * refuses, an ID it accepts, and the back button. Each callback answer is recorded as status plus
 * age or message. A second test opens CustomerDialog and reads its configured phone and QQ rows.
 * It then taps the phone row and checks the ACTION_CALL intent that the application starts.
 */
package com.sp.common.view;

import static com.sp.mod.login.LoginScreens.logInByPhone;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

/** J23 and J25: real-name verification against the backend; the customer service dialog's rows. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAndCustomerTest {

    /**
     * Resolves the resource id against the dialog's own context before looking up the view.
     */
    private static android.view.View view(Dialog dialog, String id) {
        return dialog.findViewById(XResourceUtil.getId(dialog.getContext(), id));
    }

    @Test
    public void aRefusedIdStaysOpenAnAdultIdAnswersTheCallbackAndBackCancels() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        List<LoginResult> login = new ArrayList<>();
        // A logged-in account is needed before verification, so the test waits for the login
        // result.
        logInByPhone("13900000008", login);
        waitFor(() -> !login.isEmpty());

        List<String> answers = new ArrayList<>();
        RealNameDialog dialog = new RealNameDialog(demo, false, "实名认证", (status, age, msg) -> answers.add(status + " " + age));
        dialog.show();
        ((EditText) view(dialog, "et_id_card")).setText("123");
        view(dialog, "btn_identity_verification").performClick();
        // The "[Client]：" prefix is stripped so that only the message itself is compared.
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast().replace("[Client]：", ""));
        ((EditText) view(dialog, "et_name")).setText("张三");
        view(dialog, "btn_identity_verification").performClick();
        // With a name but the short ID "123", the backend refuses. Only a failure toast appears,
        // and the callback stays silent.
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("实名认证失败"));
        assertTrue(answers.isEmpty());

        ((EditText) view(dialog, "et_id_card")).setText("110101199001011234");
        view(dialog, "btn_identity_verification").performClick();
        waitFor(() -> !answers.isEmpty());
        // The accepted ID yields status 0 followed by an age value of 3.
        assertTrue(answers.get(0), answers.get(0).startsWith("0 3"));

        // This callback records the message instead of the age, so the back button's cancel text
        // can be checked.
        RealNameDialog again = new RealNameDialog(demo, false, "实名认证", (status, age, msg) -> answers.add(status + " " + msg));
        again.show();
        view(again, "iv_back").performClick();
        assertEquals("-1 取消实名认证", answers.get(1));
    }

    @Test
    public void theCustomerDialogShowsTheConfiguredContactsAndCalls() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        CustomerDialog.show(demo, false, "客服");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) view(dialog, "txt_callPhone")).getText().toString().contains("4000000000"));
        assertTrue(((TextView) view(dialog, "txt_customer_service_qq")).getText().toString().contains("10000"));
        view(dialog, "rlayout_phone").performClick();
        // The call is started from the application, so its shadow is asked for the next activity.
        Intent call = shadowOf(demo.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
