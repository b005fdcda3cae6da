/*
 * Runs the account-and-password login screen: it inflates the login layout into a host container,
 * fills in a stored account, and wires buttons for login, quick registration, a multi-account
 * dropdown, a password visibility toggle, customer service and a login-help popup. Login and
 * registration both go through ComSDkManager, and their callbacks are moved back to the UI thread
 * before they touch views or report to the OnClickCallback. Quick registration builds credentials
 * from the device identifier or from random numbers, saves them with SpDbManager, and may log in
 * at once with an empty password, which handleUserLogin replaces with a decrypted identifier.
 * showLoginContent must run first, because the listeners and the account filling use the views it
 * looks up.
 */
package com.sp.mod.login.ui.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.base.utils.CryptoUtil;
import com.sp.base.utils.XScreenUtil;
import com.sp.common.callback.RegisterCallback;
import com.sp.common.callback.UserLoginCallback;
import com.sp.common.db.SpDbManager;
import com.sp.common.entity.Account;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.entity.resp.RegisterBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XMD5;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CustomerDialog;
import com.sp.mod.login.call.OnClickCallback;
import com.sp.mod.login.call.OnRegisterCall;
import com.sp.mod.login.manager.LoginManager;
import com.sp.mod.login.manager.ViewManager;
import com.sp.mod.login.ui.popup.CanNotLoginPopupWindow;
import com.sp.mod.login.ui.popup.MultiAccountPopupWindow;
import com.sp.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Widget fields stay null until showLoginContent runs, and each later call replaces them with
 * views from a fresh inflation.
 */
public class UserLoginView {

    private View userLoginView;
    private Activity mContext;
    private boolean isCanChangeLogin=false;//根据切换账号和可登录账号情况控制是否弹出切换账号时的最后一个账号

    private ImageView mImgLoginMore;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private TextView mTxtForgetPwd;
    private TextView mBtnLogin;
    private RelativeLayout mRlPswInput;
    private TextView mTxtRegister;
    private RelativeLayout mRlayoutUserName;
    private ImageView mIVCleanText;
    private LinearLayout mLoginContent;
    private TextView mSpTvConnectCtm;
    private CustomerDialog mCustomerDialog;
    private OnClickCallback mOnClickCallback;
    private Account mAccount;
    private CheckBox mCBEyes;
    private ConfigBean configBean;
    /**
     * Password of the account last loaded by initAccount or picked in the dropdown; null when no
     * stored account was found.
     */
    private String passWord;

    public UserLoginView(Activity activity, LinearLayout loginContent, OnClickCallback onClickCallback) {
        this.mContext = activity;
        this.mLoginContent = loginContent;
        this.mOnClickCallback = onClickCallback;
        configBean = DataManager.getInstance().getInitConfigBean();
    }

    public void showLoginContent() {
        if (mLoginContent == null)
            return;

        // Clears the container first, so calling this again replaces the form instead of stacking
        // a second copy.
        mLoginContent.removeAllViews();
        // Inflated with attachToRoot false so the container's layout params apply, then added by
        // hand once every view has been found.
        userLoginView = LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext,"p_login_acc"), mLoginContent, false);
        mEtUserName = userLoginView.findViewById(XResourceUtil.getId(mContext,"et_login_username"));
        mEtPassword = userLoginView.findViewById(XResourceUtil.getId(mContext,"et_login_password"));
        mBtnLogin = userLoginView.findViewById(XResourceUtil.getId(mContext,"btn_acc_login"));
        mImgLoginMore = userLoginView.findViewById(XResourceUtil.getId(mContext,"img_login_more"));
        mRlPswInput = userLoginView.findViewById(XResourceUtil.getId(mContext,"login_rlayout_password"));
        mTxtRegister = userLoginView.findViewById(XResourceUtil.getId(mContext,"txt_register"));
        mTxtForgetPwd = userLoginView.findViewById(XResourceUtil.getId(mContext,"txt_login_forget_password"));
        mSpTvConnectCtm = userLoginView.findViewById(XResourceUtil.getId(mContext,"p_tv_connect_ctm"));
        mRlayoutUserName = userLoginView.findViewById(XResourceUtil.getId(mContext,"login_rlayout_username"));
        mIVCleanText = userLoginView.findViewById(XResourceUtil.getId(mContext,"clean_text"));
        mLoginContent.addView(userLoginView);
        // Must follow the lookups above, because initAccount writes into the username and password
        // fields.
        initAccount();
        handleListener();
        // Runs after inflation because the toggle is added into the password row found above.
        addPswEyes();
    }

    private void handleListener() {

        // Both fields must be non-empty; otherwise a short toast is shown and no login request is
        // sent.
        mBtnLogin.setOnClickListener(v -> {
            String userName = mEtUserName.getText().toString();
            String password = mEtPassword.getText().toString();
            if(TextUtils.isEmpty(userName)){
                ToastUtils.clientToastShort(mContext,"请输入您的账号");
                return;
            }
            if(TextUtils.isEmpty(password)){
                ToastUtils.clientToastShort(mContext,"请输入密码");
                return;
            }
            handleUserLogin(userName,password);
        });
        mTxtForgetPwd.setOnClickListener(v -> {
        });

        mSpTvConnectCtm.setOnClickListener(v -> {
            // Kept in a field so onConfigurationChanged can pass rotation to the dialog while it
            // is open.
            mCustomerDialog = CustomerDialog.show(mContext,false,"客服");
        });

        mTxtRegister.setOnClickListener(v -> {
            // Hides this screen through the host callback before the register view is shown.
            mOnClickCallback.onHide();
            ViewManager.getInstance().showRegisterView(new OnRegisterCall() {
                @Override
                public void onQuickClickSuccess() {
                    quickRegister();
                }

                @Override
                public void onRegisterSuccess() {
                    // Reloads the stored account so the newly registered one appears in the
                    // fields.
                    initAccount();
                }
            });
        });
        mImgLoginMore.setOnClickListener(v -> multiAccountShow());
        mIVCleanText.setOnClickListener(v-> {
            mEtUserName.setText("");
            mEtPassword.setText("");
        });
        mTxtForgetPwd.setOnClickListener(v->{
            // Builds a wrap-content help popup and shows it centred against the link.
            CanNotLoginPopupWindow canNotLoginPopupWindow = new CanNotLoginPopupWindow(mContext, ViewGroup.LayoutParams.WRAP_CONTENT);
            canNotLoginPopupWindow.showUpOnCenter(mTxtForgetPwd);
        });
    }
    private  void  quickRegister(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Tags the request with a method name and hands it to the public overload.
            jsonObject.put("method_name", "Native");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        quickRegister(jsonObject);
    }

    public void quickRegister(JSONObject jsonObject) {
        String imei = ConfigManager.getInstance().getPrivateInfo(mContext).getImei();

        String tmpUsername, tmpPassword;
        // An empty identifier or the all-zero identifier cannot be tied to this device, so random
        // credentials are used instead.
        if (TextUtils.isEmpty(imei)
                || imei.equals("00000000-0000-0000-0000-000000000000")){
            // Math.random() is below 1, so this gives 0 to 999999999; for example 0.123456789
            // gives "123456789".
            tmpUsername = "" + (int) (Math.random() * 1E09);
            // 6-digit password from a cryptographically secure source
            tmpPassword = "" + (100000 + new SecureRandom().nextInt(900000));
        } else {
            // Identifiers shorter than 50 characters are used as the username; longer ones are
            // hashed with a fixed suffix.
            if (imei.length() < 50){
                tmpUsername = imei;
            } else {
                tmpUsername = XMD5.getMD5(imei + "SPSDK");
            }
            // Password is the second half of the identifier; a 36-character identifier gives its
            // last 18 characters (substring from 18).
            tmpPassword = imei.substring(imei.length() / 2);
        }

        // Effectively final copies, so the anonymous callback and the lambda inside it can capture
        // them.
        String username = tmpUsername;
        String password = tmpPassword;
        ComSDkManager.getInstance().register(mContext, username, password, new RegisterCallback() {
            @Override
            public void onSuccess(RegisterBean registerBean) {
                // The callback thread is not assumed to be the UI thread, and the branches below
                // update views.
                mContext.runOnUiThread(() -> {
                    if (registerBean.getStatus() == 0) {

                        // Status 0: saves the account, reloads the form and reports the
                        // registration event to LoginManager.
                        registerComplete(username, password);
                        boolean isSuccess = registerBean.getStatus() == 0;
                        LoginManager.getInstance().trackEvent(registerBean.isRegister(), registerBean.isSend(), username, isSuccess);
                    } else if (registerBean.getStatus() == 1 || registerBean.getStatus() == -101) {

                        // Status 1 or -101 also saves the account, then logs in straight away; the
                        // empty password makes handleUserLogin derive it from the identifier.
                        registerComplete(username, password);
                        handleUserLogin(username, "");

                    } else {

                        showToast(registerBean.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                // showToast posts to the UI thread itself, so no extra hop is needed here.
                showToast(errorMsg);
            }
        });
    }
    private void registerComplete(String username, String password) {
        // Stores the credentials with flag 1 before initAccount reads the database, so the new
        // account can be loaded into the form.
        SpDbManager.getInstance().saveLoginAccount(mContext, username, password, 1);
        showToast("注册成功，请登录。");
        initAccount();
    }
    private void addPswEyes() {
        // The eye toggle is created in code and placed at the end of the password row, vertically
        // centred, with a 20dp end margin and 5dp padding.
        mCBEyes = new CheckBox(mContext);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlParams.rightMargin = XScreenUtil.dip2px(mContext,20.0F);
        int dip2px = XScreenUtil.dip2px(mContext,5.0F);
        mCBEyes.setLayoutParams(rlParams);
        mCBEyes.setPadding(dip2px,dip2px,dip2px,dip2px);
        mCBEyes.setButtonDrawable(mContext.getResources().getDrawable(XResourceUtil.getDrawableId(mContext,"p_checkbox_password")));
        mRlPswInput.addView(mCBEyes);
        // Starts unchecked, so the password is masked whenever the form is shown.
        mCBEyes.setChecked(false);
        mCBEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain text; unchecked puts the dot masking back.
                if(isChecked){
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void initAccount() {
        try {
            // Picks which stored account to prefill; with the flag off, the last logged-in account
            // is used.
            if (isCanChangeLogin) {
                this.mAccount = SpDbManager.getInstance().getLastEffectiveAccount();
            } else {
                this.mAccount = SpDbManager.getInstance().getLastLoginAccount();
            }
            // With no stored account the fields keep whatever they already hold.
            if (this.mAccount != null){
                SpLogUtil.d("initAccount...");
                handleUserName();
                handlePassword();
            }
            passWord = this.mAccount != null ? this.mAccount.getPassword() : null;
        } catch (Exception e) {
            SpLogUtil.d("Failed to initialize account: " + e.getMessage());
        }
    }

    private void handleUserName() {
        String username = mAccount.getUserName();
        if (mEtUserName != null) {
            mEtUserName.setText(username);
            // Puts the caret at the end of the prefilled username.
            mEtUserName.setSelection(username.length());
        } else {
            SpLogUtil.d("mEtUserName is null");
        }
    }

    private void handlePassword() {
        String password = mAccount.getPassword();
        if (mEtPassword != null) {
            // TextUtils.isEmpty also treats null as empty, so a null stored password becomes an
            // empty field instead of "null".
            if (TextUtils.isEmpty(password)){
                mEtPassword.setText("");
            } else {
                mEtPassword.setText(password);
            }

        } else {
            SpLogUtil.d("mEtPassword is null");
        }
    }

    private void handleUserLogin(String username,String password) {
        //password 为空时，使用imei号自动登录
        if (TextUtils.isEmpty(password)) {
            String imei = ConfigManager.getInstance().getPrivateInfo(mContext).getImei();
            // Decrypts the device identifier with the configured key and a fixed 16-character
            // value; the result is sent as the password.
            password = CryptoUtil.decrypt(ConfigManager.getInstance().getEncryptKey(), "1234567890123456", imei);
        }
        // password may be reassigned above, so this final copy is what the callback passes on to
        // onLoginSuccess.
        String finalPassword = password;
        ComSDkManager.getInstance().login(mContext, username, password, new UserLoginCallback() {
            @Override
            public void onSuccess(LoginResp loginResp) {
                mContext.runOnUiThread(() -> {
                    // Only status 0 counts as success; any other status passes the server message
                    // to onLoginFailed.
                    if (loginResp.getStatus() == 0){
                        // Passes the "userLogin" tag, the response and the credentials actually
                        // sent to the host callback.
                        mOnClickCallback.onLoginSuccess("userLogin",loginResp,username, finalPassword);

                    } else {
                        mOnClickCallback.onLoginFailed(loginResp.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport failures are also reported on the UI thread, matching the success
                // path.
                mContext.runOnUiThread(() -> mOnClickCallback.onLoginFailed(errorMsg));
            }
        });
    }

    private void channelLogin(){
    }

    private void verifySpLogin(String username,String password){
    }

    private void showToast(final String msg) {
        // Posts to the UI thread so it can be called from network callbacks.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.clientToastShort(mContext, msg);
            }
        });
    }

    private void multiAccountShow() {
        // Switches the arrow icon while the list is open; the dismiss listener below switches it
        // back.
        mImgLoginMore.setImageResource(XResourceUtil.getMipmapId(mContext,"p_more_less"));
        // The popup is as wide as the username row, so the list lines up under it when shown as a
        // drop-down.
        MultiAccountPopupWindow multiAccountPopupWindow = new MultiAccountPopupWindow(mContext, mRlayoutUserName.getWidth());
        multiAccountPopupWindow.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                // Set before the null check, so a null pick also clears the selected account.
                mAccount = account;
                if (account != null) {
                    // Accounts with status 0 clear both fields instead of filling them.
                    if (account.getStatus() == 0 ){
                        mEtUserName.setText("");
                        mEtPassword.setText("");
                    } else {
                        mEtUserName.setText(account.getUserName());
                        if (!TextUtils.isEmpty(account.getUserName())) {
                            mEtUserName.setSelection(account.getUserName().length());
                        }
                        if (TextUtils.isEmpty(account.getPassword())){
                            mEtPassword.setText("");
                        } else {
                            mEtPassword.setText(account.getPassword());
                        }
                        passWord = account.getPassword();
                        // Masks the password again after a switch, even if the toggle had been
                        // opened for the previous account.
                        mCBEyes.setChecked(false);
                    }
                }
            }
        });
        multiAccountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImgLoginMore.setImageResource(XResourceUtil.getMipmapId(mContext,"p_up_unfold"));
            }
        });
        multiAccountPopupWindow.showAsDropDown(mRlayoutUserName);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Passes the change on only while the customer-service dialog exists and is showing.
        if (mCustomerDialog != null && mCustomerDialog.isShowing()) {
            mCustomerDialog.onConfigurationChanged();
        }
    }
}
