package com.sp.mod.login;

import static com.sp.sdk.SdkRun.waitFor;

import android.app.Dialog;
import android.view.View;

import com.sp.common.manager.ModManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.mod.login.manager.ViewManager;
import com.sp.sdk.entity.LoginResult;

import java.util.List;

/** Finds the login module's screens as ViewManager holds them. */
final class LoginScreens {
    private LoginScreens() {
    }

    static View view(Dialog dialog, String id) {
        return dialog.findViewById(XResourceUtil.getId(dialog.getContext(), id));
    }

    static Dialog loginDialog() {
        try {
            java.lang.reflect.Field field = ViewManager.class.getDeclaredField("mBaseDialogView");
            field.setAccessible(true);
            return (Dialog) field.get(ViewManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean shows(String id) {
        Dialog dialog = loginDialog();
        return dialog != null && dialog.isShowing() && view(dialog, id) != null;
    }

    /** Opens the login module as the game's login call does; with no saved session the phone screen shows. */
    static Dialog showLoginScreen(List<LoginResult> results) throws InterruptedException {
        ModManager.getLoginMod().showLogin(results::add);
        waitFor(() -> shows("sp_phone_et"));
        return loginDialog();
    }
}
