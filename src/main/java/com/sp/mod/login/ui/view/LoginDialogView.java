/*
 * Runs the login dialog, which switches between username, phone and QR-code login panels inside
 * one container and can offer TapTap sign-in. initView first builds mOnClickCallback, then creates
 * the three panels with it, so every panel reports through the same object. A properties file
 * picks the starting panel, and the server init config decides whether the QR and Tap buttons are
 * shown. Each successful login, whether from a panel or from Tap through verifySpLogin, is passed
 * to mUserInformationCallback on the UI thread, and then the dialog is dismissed.
 */
package com.sp.mod.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.callback.AuthLoginCallback;
import com.sp.common.callback.TapLoginCallback;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.entity.resp.QrUserBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.ModManager;
import com.sp.common.utils.XCommonUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.mod.login.call.OnClickCallback;
import com.sp.mod.login.call.UserInformationCallback;
import com.sp.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginDialogView extends BaseView implements View.OnClickListener {
    private TextView mUserNameLogin;
    private TextView mPhoneLogin, mCodeLogin;
    private CheckBox mCbAutoLogin;
    private TextView mTapLogin;
    private LinearLayout linearLayout;
    //是否自动登录
    private boolean mIsAutoLogin = false;
    private LinearLayout mLoginContent;
    private LinearLayout mTiTleLinearLayoutText, mTiTleLinearLayoutImage;
    private Activity mContext;
    private UserInformationCallback mUserInformationCallback;
    private UserLoginView mUserLoginView;
    private PhoneLoginView mPhoneLoginView;
    private CodeLoginView mCodeLoginView;
    private OnClickCallback mOnClickCallback;

    public LoginDialogView(Context context, UserInformationCallback callback) {
        super(context);
        // The cast needs an Activity, for runOnUiThread and themed drawables, so any other Context
        // throws ClassCastException.
        this.mContext = (Activity) context;
        this.mUserInformationCallback = callback;
        initView();
        setListener();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, "p_dialog_login"), this);
        mLoginContent = findViewById(XResourceUtil.getId(mContext, "login_container"));
        mTiTleLinearLayoutText = findViewById(XResourceUtil.getId(mContext, "title_relativeLayout"));
        mTiTleLinearLayoutImage = findViewById(XResourceUtil.getId(mContext, "title_linearLayout"));
        mUserNameLogin = findViewById(XResourceUtil.getId(mContext, "txt_user_login"));
        mPhoneLogin = findViewById(XResourceUtil.getId(mContext, "txt_login_phone"));
        mCodeLogin = findViewById(XResourceUtil.getId(mContext, "txt_login_code"));
        mCbAutoLogin = findViewById(XResourceUtil.getId(mContext, "cb_auto_login"));
        // Defaults to true when no value is stored; it sets the checkbox's initial state, and the
        // box's state is saved back on each login from a panel or from Tap.
        mIsAutoLogin = XPreferenceUtil.getPreference(mContext, "account_auto_login", true);
        mTapLogin = findViewById(XResourceUtil.getId(mContext, "tap_login"));
        linearLayout = findViewById(XResourceUtil.getId(mContext, "p_llcb"));
        // Must run before the panels are constructed, because they receive mOnClickCallback and
        // would otherwise get null.
        setLoginCall();
        showQRLogin();
        mUserLoginView = new UserLoginView(mContext, mLoginContent, mOnClickCallback);
        mPhoneLoginView = new PhoneLoginView(mContext, mLoginContent, mOnClickCallback);
        mCodeLoginView = new CodeLoginView(mContext, mLoginContent, mOnClickCallback);

        // Boolean.parseBoolean gives true only for the text "true", ignoring case, so a missing
        // key or any other value leads to the username panel.
        boolean isEnabled = Boolean.parseBoolean((String) XCommonUtil.getAssetPropConfig(mContext, "login_config.properties")
                .get("login.phone.enabled"));
        //如果是true去显示手机号登陆
        if (isEnabled) {
            // In phone mode the username tab is hidden and the image title replaces the text
            // title.
            mUserNameLogin.setVisibility(GONE);
            mTiTleLinearLayoutText.setVisibility(GONE);
            mTiTleLinearLayoutImage.setVisibility(VISIBLE);
            showLoginContent("phoneLogin");
        } else {
            mPhoneLogin.setVisibility(VISIBLE);
            //默认进来展示的是这个
            showLoginContent("userLogin");
            mTiTleLinearLayoutText.setVisibility(VISIBLE);
            mTiTleLinearLayoutImage.setVisibility(GONE);
        }
        mCbAutoLogin.setChecked(mIsAutoLogin);
        // The Tap button is shown only when the server switch is 1 and the Tap module is present;
        // otherwise it keeps its layout visibility.
        if (DataManager.getInstance().getInitConfigBean().getTaptapLoginSwitch() == 1) {
            if (ModManager.isTapModAvailable()) {
                mTapLogin.setVisibility(VISIBLE);
            }
        }
    }

    /*
     * 扫码
     * */
    private void showQRLogin() {
        // 0 hides the QR tab, and any other value shows it.
        int mQRLogin = DataManager.getInstance().getInitConfigBean().getQrcodeLogin();
        if (mQRLogin == 0) {
            mCodeLogin.setVisibility(GONE);
        } else {
            mCodeLogin.setVisibility(VISIBLE);
        }
    }

    /**
     * Each result is moved to the UI thread. Success saves the auto-login box, forwards the type,
     * credentials and response to the caller and then dismisses; QR success (its tab hides the
     * box) forwards the QR user and dismisses. Failure only shows a toast, and onHide does nothing.
     */
    private void setLoginCall() {
        mOnClickCallback = new OnClickCallback() {

            @Override
            public void onLoginSuccess(String type, LoginResp loginResp, String userName, String passWord) {
                mContext.runOnUiThread(() -> {
                    Log.e("SPSDK", "登录成功");
                    XPreferenceUtil.savePreference(mContext, "account_auto_login", mCbAutoLogin.isChecked());
                    mUserInformationCallback.onUserLoginReceived(type, userName, passWord, loginResp);
                    dismiss();
                });
            }

            @Override
            public void onLoginFailed(String msg) {
                mContext.runOnUiThread(() -> ToastUtils.clientToastShort(mContext, "登录失败： " + msg));
            }

            @Override
            public void onCodeLoginSuccess(QrUserBean qrUserBean) {
                mContext.runOnUiThread(() -> {
                    mUserInformationCallback.onQRLoginReceived(qrUserBean);
                    Log.e("LoginDialog", "onCodeLoginSuccess" + qrUserBean);
                    dismiss();
                });
            }

            @Override
            public void onHide() {
            }
        };
    }

    /**
     * The container is cleared first so only one panel is shown; an unknown type leaves it empty.
     */
    private void showLoginContent(String type) {
        mLoginContent.removeAllViews();
        if ("userLogin".equals(type)) {
            mUserLoginView.showLoginContent();
        } else if ("phoneLogin".equals(type)) {
            mPhoneLoginView.showLoginContent();
        } else if ("codeLogin".equals(type)) {
            mCodeLoginView.showLoginContent();
        }
    }

    /**
     * Looks up the drawable by name and loads it with the activity theme.
     */
    private void setBackground(View view, String shapeDrawable) {
        int resource = XResourceUtil.getDrawableId(mContext, shapeDrawable);
        view.setBackground(this.mContext.getResources().getDrawable(resource, mContext.getTheme()));
    }

    @Override
    protected void setListener() {
        // Each tab shows its panel and gives itself the "_tvt" shape and the other two the white
        // shape. The QR tab also hides p_llcb, and the other tabs show it again.
        mUserNameLogin.setOnClickListener(v -> {
            this.linearLayout.setVisibility(VISIBLE);
            showLoginContent("userLogin");
            setBackground(mUserNameLogin, "p_shape_solid_10_tvt");
            setBackground(mPhoneLogin, "p_shape_solid_10_white");
            setBackground(mCodeLogin, "p_shape_solid_10_white");
        });

        mPhoneLogin.setOnClickListener(v -> {
            this.linearLayout.setVisibility(VISIBLE);
            showLoginContent("phoneLogin");
            setBackground(mUserNameLogin, "p_shape_solid_10_white");
            setBackground(mPhoneLogin, "p_shape_solid_10_tvt");
            setBackground(mCodeLogin, "p_shape_solid_10_white");
        });

        mCodeLogin.setOnClickListener(v -> {
            this.linearLayout.setVisibility(GONE);
            showLoginContent("codeLogin");
            setBackground(mUserNameLogin, "p_shape_solid_10_white");
            setBackground(mPhoneLogin, "p_shape_solid_10_white");
            setBackground(mCodeLogin, "p_shape_solid_10_tvt");
        });

        // Tap's token and mac key are exchanged with the SDK server in verifySpLogin. Cancel and
        // error both go to onLoginFailed, which shows a toast.
        mTapLogin.setOnClickListener(v -> {
            ModManager.getTapMod().openLoginAuth(mContext, new TapLoginCallback() {

                @Override
                public void onLogin(int code, String userId, String accessToken, String macKey) {
                    verifySpLogin(accessToken, macKey);
                }

                @Override
                public void onCancel(int code, String msg) {
                    mOnClickCallback.onLoginFailed(msg);
                }

                @Override
                public void onError(int code, String msg) {
                    mOnClickCallback.onLoginFailed(msg);
                }
            });
        });
    }

    /**
     * Sends the token pair as "access_token" and "mac_key" under the auth type "taptap". Status 0
     * counts as success, with the username taken from the response and an empty password; any
     * other status or a failure reports the message.
     */
    private void verifySpLogin(String accessToken, String macKey) {
        Map<String, Object> data = new HashMap<>();
        data.put("access_token", accessToken);
        data.put("mac_key", macKey);
        ComSDkManager.getInstance().authLogin(mContext, "taptap", data, new AuthLoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginResp loginResp) {
                        if (loginResp.getStatus() == 0) {
                            mOnClickCallback.onLoginSuccess("tapLogin", loginResp, loginResp.getUser().getUsername(),"");
                        } else {
                            mOnClickCallback.onLoginFailed(loginResp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mOnClickCallback.onLoginFailed(errorMsg);
                    }
                }
        );
    }

    /**
     * Clicks are handled by the lambdas in setListener, so this listener method does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void processLogic() {

    }

    /**
     * Only the username panel receives configuration changes; the phone and QR panels are not
     * notified.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUserLoginView != null) {
            mUserLoginView.onConfigurationChanged(newConfig);
        }
    }

}
