/*
 * Shows a dialog that, when a session id and username were saved earlier, displays the (possibly
 * masked) username and tries to log in again with that session after three seconds. The saved
 * values are read in processLogic, and the show listener uses them to either start the countdown
 * or fall back to the login screen. A status of 0 from the check passes the response to the
 * UserInformationCallback and closes the dialog. Any other status, a failed request, choosing
 * another account or pressing back all end in openLogin, which opens a login view and dismisses
 * this dialog.
 */
package com.sp.mod.login.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.callback.CheckLoginCallback;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.SecurePreferencesHelper;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.base.BaseDialog;
import com.sp.mod.login.call.UserInformationCallback;
import com.sp.mod.login.manager.LoginManager;
import com.sp.sdk.utils.ToastUtils;

import java.util.Objects;

public class AutoLoginDialog extends BaseDialog {
    private final Activity mContext;
    private RelativeLayout mRlAutoLogin;
    private TextView mTvChangeAccount;
    private TextView mTvAutoLoginUsername;
    private boolean mIsAutoLogin;
    private String sessionId="";
    private String username;
    private String password;
    private boolean isCanChangeLogin;
    /**
     * Created only when the dialog is shown with saved credentials, and cancelled on the
     * change-account and back paths so the delayed check cannot still run after the user has left.
     */
    private CountDownTimer mCountDownTimer; // 3 秒倒计时
    private UserInformationCallback mUserInformationCallback;

    /**
     * The activity is used for resource lookups, preferences and posting work to the UI thread.
     * The callback only receives successful auto logins.
     */
    public AutoLoginDialog(Activity context, UserInformationCallback userInformationCallback) {
        super(context, true, false);
        mUserInformationCallback = userInformationCallback;
        this.mContext = context;
    }

    @Override
    protected void loadLayout() {
        setContentView(XResourceUtil.getLayoutId(mContext, "p_auto_login_dialog"));
    }

    @Override
    protected void findViewById() {
        mRlAutoLogin = findViewById(XResourceUtil.getId(mContext,"rl_auto_login"));
        mTvChangeAccount = findViewById(XResourceUtil.getId(mContext,"tv_change_account"));
        mTvAutoLoginUsername = findViewById(XResourceUtil.getId(mContext, "tv_auto_login_username"));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setListener() {
        mTvChangeAccount.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Cancelling first stops a pending check from logging in with the old account
                // after the user asked to switch.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                openLogin();
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The auto-login preference, a saved session id and a username are all required.
                // If any is missing, the dialog goes straight to the login screen.
                if (mIsAutoLogin && !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(username)) {
                    mRlAutoLogin.setVisibility(android.view.View.VISIBLE);
                    String name = username;
                    String clickHine = mContext.getString(XResourceUtil.getStringId(mContext, "pp_login_loding"));
                    // Long names are masked. A 16-character name "abcdefghijklmnop" becomes
                    // "abcdefg****mnop": the first 7 characters, four asterisks, then the last 4.
                    if (name != null && name.length() >= 16) {
                        name = name.substring(0, 7) + "****" + name.substring(name.length() - 4);
                    }
                    String str = "<font color='#D88942'>" + name + "</font>" + "  <font color='#333333'>" + clickHine + "</font>";
                    mTvAutoLoginUsername.setText(Html.fromHtml(str
                    ));

                    // 创建 3 秒倒计时器
                    mCountDownTimer = new CountDownTimer(3000, 3000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // Both outcomes are posted to the UI thread before they touch the
                            // dialog, the callback or the login views.
                            ComSDkManager.getInstance().checkLogin(mContext, sessionId, new CheckLoginCallback() {
                                @Override
                                public void onSuccess(LoginResp loginResp) {
                                    mContext.runOnUiThread(() -> {
                                        // Only status 0 counts as success. The message from any
                                        // other status is shown to the user.
                                        if (loginResp.getStatus() == 0) {
                                            mUserInformationCallback.onUserLoginReceived("autoLogin", username, password, loginResp);
                                            AutoLoginDialog.this.dismiss();
                                        } else {
                                            onAuthFailed(loginResp.getMsg());
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    mContext.runOnUiThread(() -> openLogin());
                                }
                            });
                        }
                    };

                    // 开始倒计时
                    mCountDownTimer.start();

                    mRlAutoLogin.setVisibility(android.view.View.VISIBLE);
                } else {
                    openLogin();
                }
            }
        });
    }

    /**
     * Clears the stored credentials so a rejected session is not retried automatically, then falls
     * back to manual login.
     */
    private void onAuthFailed(String errorMsg) {
        mContext.runOnUiThread(() -> ToastUtils.toastLong(mContext, errorMsg));
        SecurePreferencesHelper securePreferencesHelper = new SecurePreferencesHelper(mContext);
        securePreferencesHelper.clearCredentials();
        openLogin();
    }

    @Override
    protected void processLogic() {
        // Defaults to true when the preference has never been saved.
        mIsAutoLogin = XPreferenceUtil.getPreference(mContext, "account_auto_login", true);
        initAccount();
    }

    private void initAccount() {
        // Fills the fields that the show listener checks, so these values decide between the auto
        // login and the login screen.
        SecurePreferencesHelper securePreferencesHelper = new SecurePreferencesHelper(mContext);
        sessionId = securePreferencesHelper.getSessionId();
        username = securePreferencesHelper.getUsername();

    }

    private void openLogin() {
        // A quick-login switch of 0 opens the standard login view. Any other value opens the
        // authorised login view.
        if (DataManager.getInstance().getInitConfigBean().getQuickLoginSwitch() == 0) {
            LoginManager.getInstance().openLogin();
        }else {
            LoginManager.getInstance().openAuthLogin();
        }
        // A failure to dismiss is only logged, so the login view opened above stays open.
        try {
            dismiss();
        }catch (Exception e) {
            SpLogUtil.d("Error while dismissing current dialog.");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Stops the pending check and opens a login view before the default back handling.
        if(mCountDownTimer !=null){
            mCountDownTimer.cancel();
        }
        openLogin();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getWindow()).setWindowAnimations(XResourceUtil.getStyleId(mContext, "LandscapeDialogAnimation"));
    }
}
