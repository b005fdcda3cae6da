/*
 * Builds a full-screen login panel where the user enters a phone number and an SMS captcha, with
 * an optional Tap login path shown when the init config and the Tap module both allow it. One
 * onClick dispatcher routes every button. The code button asks ComSDkManager to send a captcha,
 * and the login button submits the number and captcha. Both replies land in the shared
 * mPhoneLoginCallback, which either starts a 60-second resend countdown or passes the LoginResp to
 * the UserInformationCallback and dismisses. Both login paths require the agreement box to be
 * checked, and protocol links open in a web view guarded by mProtocolOpening.
 */
package com.sp.mod.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.callback.AuthLoginCallback;
import com.sp.common.callback.PhoneLoginCallback;
import com.sp.common.callback.TapLoginCallback;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.CaptchaBean;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.ModManager;
import com.sp.common.manager.SpWebViewManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CustomerDialog;
import com.sp.common.webview.WebViewDialogConfig;
import com.sp.mod.login.call.UserInformationCallback;
import com.sp.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener itself so one handler serves every clickable child; view ids are
 * resolved at runtime by name through XResourceUtil.
 */
public class PhoneLoginDialogView extends BaseView implements View.OnClickListener {

    /**
     * The constructor casts the context to Activity, so callers must pass an Activity;
     * runOnUiThread and the web view launch both depend on it.
     */
    private final Activity mContext;
    private final UserInformationCallback mUserInformationCallback;
    /**
     * Optional; when null, the back button falls back to cancelLogin.
     */
    private final Runnable mBackCallback;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mGetCodeTv;
    private TextView mLoginBtn;
    private CheckBox mAgreementCb;
    private CheckBox mAutoLoginCb;
    /**
     * Kept only so onDetachedFromWindow can cancel a running countdown; null until the first
     * successful captcha send.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Read once from DataManager at construction and may be null, which keeps the Tap button in
     * its layout state and makes both protocol URL getters return empty strings.
     */
    private ConfigBean mConfigBean;
    private TextView mCustomerServiceTv;
    private View mTapLoginIv;
    /**
     * Set while a protocol web view is open and cleared by its dismiss callback, so repeated taps
     * on a link open only one page.
     */
    private boolean mProtocolOpening = false;
    /**
     * The phone number and captcha submitted with the latest phoneLogin request.
     */
    private String mPendingPhone;
    private String mPendingCaptcha;

    public PhoneLoginDialogView(Context context, UserInformationCallback userInformationCallback) {
        this(context, userInformationCallback, null);
    }

    /**
     * Order matters: mConfigBean is loaded before initView reads it for Tap button visibility, and
     * initView finds the views before setListener attaches handlers to them.
     */
    public PhoneLoginDialogView(Context context, UserInformationCallback userInformationCallback, Runnable backCallback) {
        super(context);
        mContext = (Activity) context;
        mUserInformationCallback = userInformationCallback;
        mBackCallback = backCallback;
        mConfigBean = DataManager.getInstance().getInitConfigBean();
        initView();
        setListener();
        processLogic();
    }

    /**
     * Shared by both the sendCaptcha and phoneLogin requests; replies may arrive off the main
     * thread, which is why the countdown and login handling are posted with runOnUiThread.
     */
    private final PhoneLoginCallback mPhoneLoginCallback = new PhoneLoginCallback() {

        @Override
        public void sendCaptchaSuccess(CaptchaBean bean) {
            // Status 0 means the captcha was sent; any other status shows the server message and
            // leaves the code button enabled.
            if (bean.getStatus() == 0) {
                ToastUtils.clientToastShort(mContext, "验证码已发送，请查收");
                mContext.runOnUiThread(PhoneLoginDialogView.this::startCountDown);
            } else {
                ToastUtils.clientToastShort(mContext, "error: " + bean.getMsg());
            }
        }

        @Override
        public void onLoginSuccess(LoginResp bean) {
            mContext.runOnUiThread(() -> {
                if (bean.getStatus() == 0) {
                    // The values passed on are the ones submitted with the request, not whatever
                    // the fields hold when the reply arrives.
                    String phone = mPendingPhone;
                    String captcha = mPendingCaptcha;
                    // The phoneLogin tag lets the receiver tell this result from a tapLogin one;
                    // the captcha goes in the third argument.
                    mUserInformationCallback.onUserLoginReceived("phoneLogin", phone, captcha, bean);
                    dismiss();
                } else {
                    ToastUtils.clientToastShort(mContext, "登录失败： " + bean.getMsg());
                }
            });
        }

        @Override
        public void onFailure(String e) {
            ToastUtils.clientToastShort(mContext, "登录失败： " + e);
        }
    };

    @Override
    protected void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, "nsp_dialog_login"), this);
        mPhoneEt = findViewById(XResourceUtil.getId(mContext, "sp_phone_et"));
        mCodeEt = findViewById(XResourceUtil.getId(mContext, "sp_code_et"));
        mGetCodeTv = findViewById(XResourceUtil.getId(mContext, "sp_get_code_tv"));
        mLoginBtn = findViewById(XResourceUtil.getId(mContext, "sp_login_btn"));
        mAgreementCb = findViewById(XResourceUtil.getId(mContext, "sp_agreement_cb"));
        mAutoLoginCb = findViewById(XResourceUtil.getId(mContext, "sp_auto_login_cb"));
        mCustomerServiceTv = findViewById(XResourceUtil.getId(mContext, "sp_customer_service_tv"));
        mTapLoginIv = findViewById(XResourceUtil.getId(mContext, "sp_tap_login_iv"));
        findViewById(XResourceUtil.getId(mContext, "sp_back_iv")).setOnClickListener(this);

        // Defaults to true when the preference has never been saved; the Boolean.TRUE.equals guard
        // treats null or a non-Boolean result as false.
        boolean autoLogin = Boolean.TRUE.equals(XPreferenceUtil.getPreference(mContext, "account_auto_login", true));
        mAutoLoginCb.setChecked(autoLogin);
        // The Tap button is only ever made visible here, never hidden, so its layout-defined
        // visibility stands unless the switch is 1 and the module is available.
        if (mConfigBean != null
                && mConfigBean.getTaptapLoginSwitch() == 1
                && ModManager.isTapModAvailable()) {
            mTapLoginIv.setVisibility(View.VISIBLE);
        }

        handleAgreement();
    }

    private void handleAgreement() {
        TextView agreementTv = findViewById(XResourceUtil.getId(mContext, "sp_agreement_combined_tv"));
        // Link ranges come from searching this literal, so the bracketed titles below must appear
        // in it exactly. Worked example: 《用户协议》 starts after the 7 characters of 我已阅读并同意 and is 6
        // long, giving span 7 to 13. 《隐私政策》 then starts at 14 and ends at 20.
        String fullText = "我已阅读并同意《用户协议》和《隐私政策》";
        SpannableString spannableString = new SpannableString(fullText);

        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // An empty URL from the getter makes openProtocol fall back to the common
                // agreement address.
                openProtocol("用户协议", getUserProtocolUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2F80ED"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }
        };

        ClickableSpan privacyProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openProtocol("隐私协议", getPrivacyProtocolUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2F80ED"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }
        };

        int userProtocolStart = fullText.indexOf("《用户协议》");
        int userProtocolEnd = userProtocolStart + "《用户协议》".length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from widening to text inserted at its edges.
        spannableString.setSpan(userProtocolSpan, userProtocolStart, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privacyProtocolStart = fullText.indexOf("《隐私政策》");
        int privacyProtocolEnd = privacyProtocolStart + "《隐私政策》".length();
        spannableString.setSpan(privacyProtocolSpan, privacyProtocolStart, privacyProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementTv.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan onClick methods; a
        // highlight colour of 0 removes the pressed-link tint.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setHighlightColor(0);
    }

    @Override
    protected void setListener() {
        mGetCodeTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        // Attached even while the Tap button is hidden, since a view that is not visible receives
        // no taps.
        mTapLoginIv.setOnClickListener(this);
        mCustomerServiceTv.setOnClickListener(this);
        // Every toggle is saved at once under the same key initView reads, so the choice carries
        // over the next time this panel is built.
        mAutoLoginCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            XPreferenceUtil.savePreference(mContext,"account_auto_login",isChecked);
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click and compared in turn; a view matching none of
        // them is ignored.
        int viewId = v.getId();
        if (viewId == XResourceUtil.getId(mContext, "sp_back_iv")) {
            if (mBackCallback != null) {
                mBackCallback.run();
            } else {
                cancelLogin();
            }
        } else if (viewId == XResourceUtil.getId(mContext, "sp_get_code_tv")) {
            getCode();
        } else if (viewId == XResourceUtil.getId(mContext, "sp_login_btn")) {
            doPhoneLogin();
        } else if (viewId == XResourceUtil.getId(mContext, "sp_tap_login_iv")) {
            doTapLogin();
        } else if (viewId == XResourceUtil.getId(mContext, "sp_customer_service_tv")) {
            CustomerDialog.show(mContext, false, "客服");
        }
    }

    private void doTapLogin() {
        // The agreement check runs before the Tap auth flow opens, so no Tap screen appears until
        // the box is ticked.
        if (!mAgreementCb.isChecked()) {
            ToastUtils.toastLong(mContext, "请先同意用户协议和隐私协议。");
            return;
        }
        ModManager.getTapMod().openLoginAuth(mContext, new TapLoginCallback() {
            @Override
            public void onLogin(int status, String message, String token, String macKey) {
                // The Tap module only supplies credentials here; sign-in completes after
                // verifyTapLogin sends them through authLogin.
                verifyTapLogin(token, macKey);
            }

            @Override
            public void onCancel(int status, String message) {
                // Cancel and error are both reported as a login failure using the Tap module's
                // message.
                showLoginFailed(message);
            }

            @Override
            public void onError(int status, String message) {
                showLoginFailed(message);
            }
        });
    }

    private void verifyTapLogin(String token, String macKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        params.put("mac_key", macKey);
        // Sends the token and mac key under access_token and mac_key, with the provider name
        // taptap.
        ComSDkManager.getInstance().authLogin(mContext, "taptap", params, new AuthLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResp bean) {
                mContext.runOnUiThread(() -> {
                    if (bean.getStatus() == 0) {
                        // Passes the response's username where the phone path passes the number,
                        // and an empty string in place of the captcha.
                        mUserInformationCallback.onUserLoginReceived("tapLogin",
                                bean.getUser().getUsername(), "", bean);
                        dismiss();
                    } else {
                        showLoginFailed(bean.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                showLoginFailed(errorMsg);
            }
        });
    }

    private void showLoginFailed(String msg) {
        // Posts to the UI thread so any callback, on whatever thread, can call it.
        mContext.runOnUiThread(() -> ToastUtils.clientToastShort(mContext, "登录失败： " + msg));
    }

    private void doPhoneLogin() {
        // Both inputs are trimmed, so whitespace-only entries count as empty. Checks run phone,
        // then captcha, then agreement, and only the first failure is shown.
        String phone = mPhoneEt.getText().toString().trim();
        String captcha = mCodeEt.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.clientToastShort(mContext, XResourceUtil.getStringId(mContext, "pp_edt_phone"));
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.clientToastShort(mContext, XResourceUtil.getStringId(mContext, "pp_edt_validate"));
            return;
        }
        if (!mAgreementCb.isChecked()) {
            ToastUtils.toastLong(mContext, "请先同意用户协议和隐私协议。");
            return;
        }
        // The outcome arrives in mPhoneLoginCallback, through onLoginSuccess or onFailure.
        mPendingPhone = phone;
        mPendingCaptcha = captcha;
        ComSDkManager.getInstance().phoneLogin(mContext, phone, captcha, mPhoneLoginCallback);
    }

    private void getCode() {
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.clientToastShort(mContext, XResourceUtil.getStringId(mContext, "pp_edt_phone"));
            return;
        }
        // The countdown starts only when sendCaptchaSuccess sees status 0, so a failed send leaves
        // the button usable. Focus moves to the code field right away.
        ComSDkManager.getInstance().sendCaptcha(mContext, phone, mPhoneLoginCallback);
        mCodeEt.requestFocus();
    }

    private void openProtocol(String title, String url) {
        // Only the web view's dismiss callback clears this flag.
        if (mProtocolOpening) {
            return;
        }
        mProtocolOpening = true;
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL, including the empty string the getters return without config,
            // falls back to the base URL plus the agreement path.
            url = HttpConstant.BASE_URL + HttpConstant.CUSTOMER_AGREEMENT;
        }
        WebViewDialogConfig dialogConfig = WebViewDialogConfig.create().onDismiss(() -> mProtocolOpening = false);
        SpWebViewManager.startWebViewActivity(mContext, title, url, "", "spsdk", false, null, false, false, dialogConfig);
    }

    @Override
    protected void processLogic() {
    }

    private String getUserProtocolUrl() {
        // Returns an empty string rather than null, which openProtocol treats as a reason to use
        // its fallback URL.
        if (mConfigBean == null) {
            return "";
        }
        return mConfigBean.getUserProtocolUrl();
    }

    private String getPrivacyProtocolUrl() {
        if (mConfigBean == null) {
            return "";
        }
        return mConfigBean.getPrivacyProtocolUrl();
    }

    private void startCountDown() {
        // A disabled button means a countdown is already running, so a second successful send does
        // not start a second timer.
        if (!mGetCodeTv.isEnabled()) return;
        mGetCodeTv.setEnabled(false);
        // Counts 60000 ms in 1000 ms steps, and onTick shows the whole seconds left. For example,
        // a tick with 59850 ms remaining shows 59s; onFinish then re-enables the button and
        // restores its label.
        mCountDownTimer = new CountDownTimer(60_000, 1_000) {
            @Override
            public void onTick(long l) {
                mGetCodeTv.setText((l / 1000) + "s");
            }

            @Override
            public void onFinish() {
                mGetCodeTv.setEnabled(true);
                mGetCodeTv.setText(mContext.getString(XResourceUtil.getStringId(mContext, "pp_btn_get_code")));
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the timer from updating mGetCodeTv after the view has left the window.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
