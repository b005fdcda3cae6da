package com.sp.mod.login;

import static com.sp.sdk.SdkRun.waitFor;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sp.common.manager.ModManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.mod.login.manager.ViewManager;
import com.sp.sdk.SdkRun;
import com.sp.sdk.entity.LoginResult;

import java.util.List;

/** Finds the login module's screens as ViewManager holds them. */
public final class LoginScreens {
    private LoginScreens() {
    }

    public static View view(Dialog dialog, String id) {
        return dialog.findViewById(XResourceUtil.getId(dialog.getContext(), id));
    }

    public static Dialog loginDialog() {
        try {
            java.lang.reflect.Field field = ViewManager.class.getDeclaredField("mBaseDialogView");
            field.setAccessible(true);
            return (Dialog) field.get(ViewManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view as a user can: only one that can be brought on screen whole. */
    public static void tap(Dialog dialog, String id) {
        View view = view(dialog, id);
        SdkRun.assertReachable(view);
        view.performClick();
    }

    public static boolean shows(String id) {
        Dialog dialog = loginDialog();
        return dialog != null && dialog.isShowing() && view(dialog, id) != null;
    }

    /** Opens the login module as the game's login call does; with no saved session the phone screen shows. */
    public static Dialog showLoginScreen(List<LoginResult> results) throws InterruptedException {
        ModManager.getLoginMod().showLogin(results::add);
        waitFor(() -> shows("sp_phone_et"));
        return loginDialog();
    }

    /** Logs in on the phone screen with the code the backend stand-in sent, as a user does. */
    public static void logInByPhone(String phone, List<LoginResult> results) throws InterruptedException {
        Dialog dialog = showLoginScreen(results);
        ((EditText) view(dialog, "sp_phone_et")).setText(phone);
        view(dialog, "sp_get_code_tv").performClick();
        waitFor(() -> SdkRun.backend.getSmsCode(phone) != null);
        ((EditText) view(dialog, "sp_code_et")).setText(SdkRun.backend.getSmsCode(phone));
        ((CheckBox) view(dialog, "sp_agreement_cb")).setChecked(true);
        view(dialog, "sp_login_btn").performClick();
    }

    /** Opens the account screen of the older login dialog (LoginManager.openOldLogin) for a login call; no session may be saved. */
    public static Dialog openOldLoginScreen(List<LoginResult> results) throws InterruptedException {
        showLoginScreen(results);
        com.sp.mod.login.manager.LoginManager.getInstance().openOldLogin();
        waitFor(() -> shows("txt_user_login"));
        Dialog dialog = loginDialog();
        tap(dialog, "txt_user_login");
        return dialog;
    }
}
