/*
 * Resets a phone account's password through the older dialog's forgot-password page, then checks
 * the saved-account popup and the forgot-account list. A phone login first creates the account,
 * and clearCredentials then drops the saved session so that the account screen can open. The image
 * captcha answer and the SMS code are read back from the backend, after a wrong captcha and
 * mismatched passwords have been refused. After the single saved entry is deleted from the popup,
 * the forgot-account list still shows one account and the new password logs in.
 */
package com.sp.mod.login;

import static com.sp.mod.login.LoginScreens.openOldLoginScreen;
import static com.sp.mod.login.LoginScreens.logInByPhone;
import static com.sp.mod.login.LoginScreens.view;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sp.common.utils.SecurePreferencesHelper;
import com.sp.common.utils.XResourceUtil;
import com.sp.sdk.SdkRun;
import com.sp.sdk.entity.LoginResult;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** J15 and J17: forgot password (image captcha, SMS code, new password twice); the saved-account popup deletes; forgot account lists it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /** The can't-login popup's view with this id, in the latest window that holds one. */
    private static View popupView(DemoActivity demo, String id) {
        // Searches every attached root view and keeps the last match, so when several windows hold
        // the id the one added last wins; returns null when none does.
        WindowManager windows = (WindowManager) demo.getSystemService(Context.WINDOW_SERVICE);
        View found = null;
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View view = root.findViewById(XResourceUtil.getId(demo, id));
            found = view != null ? view : found;
        }
        return found;
    }

    @Test
    public void aNewPasswordSetWithTheCodesLogsInAndTheAccountIsListed() throws Exception {
        SdkRun.serverChannelBuild();
        DemoActivity demo = SdkRun.startDemo();
        List<LoginResult> first = new ArrayList<>();
        logInByPhone("13900000006", first);
        waitFor(() -> !first.isEmpty());
        // openOldLoginScreen needs no saved session, so the stored credentials from the phone
        // login are cleared.
        new SecurePreferencesHelper(demo).clearCredentials();

        List<LoginResult> results = new ArrayList<>();
        Dialog dialog = openOldLoginScreen(results);
        view(dialog, "txt_login_forget_password").performClick();
        // The can't-login popup offers the forgot-password entry.
        popupView(demo, "tv_forget_password").performClick();

        // Both the captcha image and the backend's answer must exist before a code can be
        // requested.
        waitFor(() -> ((ImageView) view(dialog, "img_answer")).getDrawable() != null && SdkRun.backend.getCaptchaAnswer() != null);
        SdkRun.assertReachable(view(dialog, "tv_contact_service"));
        SdkRun.assertReachable(view(dialog, "btn_forget_password"));
        ((EditText) view(dialog, "et_account")).setText("13900000006");
        ((EditText) view(dialog, "et_answer")).setText("0000");
        view(dialog, "btn_code").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("图片验证码错误"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("图片验证码错误"));

        ((EditText) view(dialog, "et_answer")).setText(SdkRun.backend.getCaptchaAnswer());
        view(dialog, "btn_code").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("验证码发送成功，请注意查收"));
        ((EditText) view(dialog, "et_code")).setText(SdkRun.backend.getSmsCode("13900000006"));
        ((EditText) view(dialog, "et_password")).setText("newpass1");
        ((EditText) view(dialog, "et_password_again")).setText("newpass2");
        // Mismatched passwords are refused at once, with no backend call awaited.
        view(dialog, "btn_forget_password").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("两次密码不一致"));
        ((EditText) view(dialog, "et_password_again")).setText("newpass1");
        view(dialog, "btn_forget_password").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("密码修改成功"));

        // isShown is required as well as presence, since the view may exist while still hidden.
        waitFor(() -> view(dialog, "btn_acc_login") != null && view(dialog, "btn_acc_login").isShown());
        view(dialog, "img_login_more").performClick();
        // The saved accounts show in a popup window rather than in the dialog, hence popupView.
        ListView saved = (ListView) popupView(demo, "cs_lv_miltiaccount");
        assertEquals(1, saved.getAdapter().getCount());
        // getView builds a row outside the list so its delete button can be clicked directly.
        View row = saved.getAdapter().getView(0, null, saved);
        row.findViewById(XResourceUtil.getId(demo, "img_multiaccount_delete")).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否真的要删除当前历史账号？", ((TextView) view(confirm, "tip_text")).getText().toString());
        view(confirm, "sure").performClick();

        view(dialog, "txt_login_forget_password").performClick();
        popupView(demo, "tv_forget_account").performClick();
        waitFor(() -> view(dialog, "lv_history_account") != null);
        ListView history = (ListView) view(dialog, "lv_history_account");
        // The forgot-account list still holds one account after the popup's delete.
        assertEquals(1, history.getAdapter().getCount());
        view(dialog, "iv_back").performClick();

        waitFor(() -> view(dialog, "et_login_username") != null && view(dialog, "et_login_username").isShown());
        ((EditText) view(dialog, "et_login_username")).setText("13900000006");
        ((EditText) view(dialog, "et_login_password")).setText("newpass1");
        view(dialog, "btn_acc_login").performClick();
        waitFor(() -> !results.isEmpty());
        assertNotNull(results.get(0));
        // The new password logs in with status 1.
        assertEquals(1, results.get(0).getStatus());
    }
}
