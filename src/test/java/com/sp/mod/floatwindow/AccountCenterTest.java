/*
 * Tests the account center for an account-login user: binding a phone with an SMS code, opening
 * the community and voucher pages, and changing the password. logInWithAccount registers the
 * account through ComSDkManager first and then submits it on the older login dialog. Web pages are
 * not rendered here, so loadedUrls walks a dialog's view tree for the URLs its web views were
 * asked to load, and page fetches one of those URLs to check its HTML. The password change comes
 * last because a successful change logs the user out.
 */
package com.sp.mod.floatwindow;

import static com.sp.mod.login.LoginScreens.openOldLoginScreen;
import static com.sp.mod.login.LoginScreens.tap;
import static com.sp.mod.login.LoginScreens.view;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sp.common.callback.RegisterCallback;
import com.sp.common.entity.resp.RegisterBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** J21 and J22: bind a phone with the code the backend sent; the community page and the voucher wallet open; change the password (a wrong old one is refused, then it logs out). */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    /**
     * Registration must succeed before login; onFailure records nothing, so a failed register
     * leaves the list empty and the following wait never sees its condition.
     */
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
        // Opens the account screen of the older dialog; the fields are then filled and submitted
        // as a user would type them.
        Dialog login = openOldLoginScreen(results);
        ((EditText) view(login, "et_login_username")).setText(username);
        ((EditText) view(login, "et_login_password")).setText(password);
        view(login, "btn_acc_login").performClick();
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void aPhoneIsBoundTheVouchersAndCommunityOpenAndThePasswordChangedWhichLogsOut() throws Exception {
        SdkRun.backend().setConfig("is_show_sp_box", true);
        // The voucher given to center1 here is what the wallet page must later list as 满6减1.
        SdkRun.backend.giveVoucher("center1", "满6减1");
        DemoActivity demo = SdkRun.startDemo();
        logInWithAccount(demo, "center1", "secret12");
        // Waits until DataManager reports the voucher before any center page is opened.
        waitFor(() -> DataManager.getInstance().isHasVoucher());

        // Built and shown directly rather than through a tap on the float ball.
        SpUserCenterDialog center = new SpUserCenterDialog(demo, false);
        center.show();
        view(center, "rl_user_safe_setting").performClick();
        // For this account-login user the safe-setting row opens a form titled 绑定手机.
        assertEquals("绑定手机", ((TextView) view(center, "tv_title")).getText().toString());
        ((EditText) view(center, "et_phone")).setText("13900000011");
        view(center, "btn_code").performClick();
        // getSmsCode stays null until btn_code has made the backend send a code for this phone.
        waitFor(() -> SdkRun.backend.getSmsCode("13900000011") != null);
        ((EditText) view(center, "et_code")).setText(SdkRun.backend.getSmsCode("13900000011"));
        view(center, "btn_binding_phone").performClick();
        // The code turning back to null, used up by the bind, is the only sign of completion the
        // test waits on.
        waitFor(() -> SdkRun.backend.getSmsCode("13900000011") == null);
        // the community page opens with the token of the community login
        view(center, "p_rl_circle").performClick();
        // getLastLoadedUrl is null for a web view that loaded nothing, hence the null check before
        // contains.
        waitFor(() -> loadedUrls(center.getWindow().getDecorView()).stream().anyMatch(u -> u != null && u.contains("token=")));
        // The page is fetched again by its URL and must name the community user center1.
        assertTrue(page(center, "token="), page(center, "token=").contains("圈子 center1"));
        center.dismiss();

        boolean[] loggedOut = {false};
        // Installed before the password change so that the logout the change triggers is recorded.
        SPGameController.getInstance().setLogoutListener(() -> loggedOut[0] = true);
        NavigationDialog vouchers = new NavigationDialog(demo, true);
        vouchers.show();
        // the page a button loads shows beside the button column
        tap(vouchers, "p_btn_account");
        // assertReachable checks that the account page's row can be brought on screen beside the
        // button column.
        SdkRun.assertReachable(view(vouchers, "rl_user_safe_setting"));
        tap(vouchers, "p_rl_wallet");
        // The wallet page is found by voucher in its URL and must list the voucher given at the
        // start.
        assertTrue(page(vouchers, "voucher"), page(vouchers, "voucher").contains("满6减1"));
        vouchers.dismiss();

        // A fresh NavigationDialog for the password change, since the voucher one was dismissed.
        NavigationDialog navigation = new NavigationDialog(demo, true);
        navigation.show();
        tap(navigation, "p_btn_account");
        tap(navigation, "rl_change_password");
        ((EditText) view(navigation, "et_old_password")).setText("wrong12");
        ((EditText) view(navigation, "et_password")).setText("newpass1");
        ((EditText) view(navigation, "et_password_again")).setText("newpass1");
        view(navigation, "btn_modify_password").performClick();
        // A wrong old password is refused with a toast ending 原密码错误.
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("原密码错误"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("原密码错误"));

        ((EditText) view(navigation, "et_old_password")).setText("secret12");
        // Only the old password is corrected; both new-password fields still hold newpass1.
        view(navigation, "btn_modify_password").performClick();
        waitFor(() -> loggedOut[0]);
        assertTrue(loggedOut[0]);
    }
    /** The web pages that the dialog's web views loaded. */
    private static List<String> loadedUrls(View view) {
        // Depth-first walk: a WebView adds its last loaded URL, possibly null, a ViewGroup adds
        // those of its children, and any other view adds nothing; a WebView's own children are not
        // visited because the WebView check comes first.
        List<String> urls = new ArrayList<>();
        if (view instanceof WebView) {
            urls.add(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                urls.addAll(loadedUrls(((ViewGroup) view).getChildAt(i)));
            }
        }
        return urls;
    }

    private static String page(Dialog dialog, String part) throws Exception {
        // The first loaded URL containing part is used; with no match, get() throws
        // NoSuchElementException.
        String url = loadedUrls(dialog.getWindow().getDecorView()).stream().filter(u -> u != null && u.contains(part)).findFirst().get();
        // Reads the whole response and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
