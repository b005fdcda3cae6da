/*
 * Fills a host LinearLayout with a login form for a phone number and an SMS captcha, and reports
 * the outcome through OnClickCallback rather than closing anything itself. showLoginContent must
 * run before any interaction: it clears the container, inflates the form, binds the protocol links
 * and attaches listeners. Send-code and login requests go to ComSDkManager with the shared
 * mPhoneLoginCallback. That callback runs a 60-second resend countdown after a successful send and
 * forwards login success or failure on the UI thread. The quick-login button hands off to
 * LoginManager.openAuthLogin and is hidden when the config switch is 0.
 */
package com.sp.mod.login.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sp.common.callback.PhoneLoginCallback;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.CaptchaBean;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.SpWebViewManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CSSTextView;
import com.sp.common.webview.WebViewDialogConfig;
import com.sp.mod.login.call.OnClickCallback;
import com.sp.mod.login.manager.LoginManager;
import com.sp.sdk.utils.ToastUtils;

/**
 * A plain helper rather than a View; it has no widgets until showLoginContent inflates a form into
 * mLoginContent.
 */
public class PhoneLoginView {
    private Activity mContext;
    private LinearLayout mLoginContent;
    private EditText mEtLoginPhone;
    private EditText mEtVerificationCode;
    /**
     * doPhoneLogin assigns this before validating, so onLoginSuccess reports mSentCaptcha instead
     * of this value.
     */
    private String captcha;
    private String mSentPhone;
    private String mSentCaptcha;
    private TextView mBtnLoginPhone;
    private TextView mBtnLoginQuick;
    private OnClickCallback mOnClickCallback;
    private CheckBox mSpCbPrivacy;
    private CSSTextView mSpTvPrivacy;
    private ConfigBean mConfigBean;
    /**
     * Set while a protocol page is open so further link taps are ignored until its dismiss
     * callback clears it.
     */
    private boolean mProtocolOpening = false;
    private TextView mBtSendVerificationCode;

    public PhoneLoginView(Activity mContext, LinearLayout mLoginContent, OnClickCallback mOnClickCallback) {
        this.mContext = mContext;
        this.mLoginContent = mLoginContent;
        this.mOnClickCallback = mOnClickCallback;
        // Config is captured once here, while showLoginContent fetches it from DataManager again
        // for the quick-login switch.
        this.mConfigBean = DataManager.getInstance().getInitConfigBean();
    }

    public void showLoginContent() {
        // A null container makes the call a no-op, so no views or listeners exist afterwards.
        if (mLoginContent == null) {
            return;
        }
        // Clearing first means a repeat call replaces the form instead of stacking copies, and the
        // fields below are rebound to the new views.
        mLoginContent.removeAllViews();
        // attachToRoot is false, so the view comes back unattached and is added explicitly once
        // its children are bound.
        View phoneView = LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, "p_login_phone"), mLoginContent, false);
        mEtLoginPhone = phoneView.findViewById(XResourceUtil.getId(mContext, "et_login_phone"));
        mEtVerificationCode = phoneView.findViewById(XResourceUtil.getId(mContext, "et_verification_code"));
        mBtSendVerificationCode = phoneView.findViewById(XResourceUtil.getId(mContext, "bt_send_verification_code"));
        mSpCbPrivacy = phoneView.findViewById(XResourceUtil.getId(mContext, "p_cb_privacy"));
        mSpTvPrivacy = phoneView.findViewById(XResourceUtil.getId(mContext, "p_tv_privacy"));
        // A fully transparent highlight hides the pressed-link tint.
        mSpTvPrivacy.setHighlightColor(Color.parseColor("#00000000"));
        mSpTvPrivacy.setTextArrColor("用户协议", Color.parseColor("#E4200B"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String str) {
                openProtocol("用户协议", mConfigBean.getUserProtocolUrl());
            }
        });
        mSpTvPrivacy.setTextArrColor("隐私协议", Color.parseColor("#E4200B"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String str) {
                openProtocol("隐私协议", mConfigBean.getPrivacyProtocolUrl());
            }
        });
        mBtnLoginPhone = phoneView.findViewById(XResourceUtil.getId(mContext, "btn_login_phone"));
        mBtnLoginQuick = phoneView.findViewById(XResourceUtil.getId(mContext, "btn_login_quick"));
        mLoginContent.addView(phoneView);

        // Only an explicit 0 hides quick login; any other value leaves the layout's visibility.
        if (DataManager.getInstance().getInitConfigBean().getQuickLoginSwitch() == 0) {
            mBtnLoginQuick.setVisibility(View.GONE);
        }
        setPhoneLoginListener();
    }

    private void openProtocol(String title, String url) {
        // Stays set until the opened web view is dismissed.
        if (mProtocolOpening) {
            return;
        }
        mProtocolOpening = true;
        if (TextUtils.isEmpty(url)) {
            url = HttpConstant.BASE_URL + HttpConstant.CUSTOMER_AGREEMENT;
        }
        WebViewDialogConfig dialogConfig = WebViewDialogConfig.create().onDismiss(() -> mProtocolOpening = false);
        SpWebViewManager.startWebViewActivity(mContext, title, url, "", "spsdk", false, null, false, false, dialogConfig);
    }

    private final PhoneLoginCallback mPhoneLoginCallback = new PhoneLoginCallback() {

        @Override
        public void sendCaptchaSuccess(CaptchaBean bean) {
            if (bean.getStatus() == 0) {
                ToastUtils.clientToastShort(mContext, "验证码已发送，请查收");
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Disabling is conditional, but the timer below starts regardless, so each
                        // successful send begins a fresh countdown.
                        if (mBtSendVerificationCode.isEnabled()) {
                            mBtSendVerificationCode.setEnabled(false);
                        }
                        // Counts 60000 ms in 1000 ms steps and shows whole seconds left, for
                        // example 45300 ms as 45s; onFinish re-enables the button and restores its
                        // label.
                        new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long l) {
                                mBtSendVerificationCode.setText(l / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                mBtSendVerificationCode.setEnabled(true);
                                mBtSendVerificationCode.setText(mContext.getString(XResourceUtil.getStringId(mContext, "pp_btn_get_code")));
                            }
                        }.start();
                    }
                });
            } else {
                ToastUtils.clientToastShort(mContext, "error: " + bean.getMsg());
            }
        }

        @Override
        public void onLoginSuccess(LoginResp bean) {
            mContext.runOnUiThread(() -> {
                if (bean.getStatus() == 0) {
                    // The arguments are source tag, response, phone and captcha, with both inputs
                    // as they were sent in the login request.
                    mOnClickCallback.onLoginSuccess("phoneLogin", bean, mSentPhone, mSentCaptcha);
                } else {
                    mOnClickCallback.onLoginFailed(bean.getMsg());
                }
            });
        }

        @Override
        public void onFailure(String e) {
            // Failures are posted to the UI thread before they reach the callback.
            mContext.runOnUiThread(() -> mOnClickCallback.onLoginFailed(e));
        }
    };

    private void doPhoneLogin() {
        String phone = mEtLoginPhone.getText().toString().trim();
        // Both inputs are trimmed, so whitespace-only entries fail the checks below.
        captcha = mEtVerificationCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.clientToastShort(mContext, XResourceUtil.getStringId(mContext, "pp_edt_phone"));
            return;
        }
        if (TextUtils.isEmpty(captcha)){
            ToastUtils.clientToastShort(mContext, XResourceUtil.getStringId(mContext, "pp_edt_validate"));
            return;
        }

        // The agreement is checked last, only after both inputs pass.
        if (mSpCbPrivacy.isChecked()) {
            // 进行登录操作
            mSentPhone = phone;
            mSentCaptcha = captcha;
            ComSDkManager.getInstance().phoneLogin(mContext, phone, captcha, mPhoneLoginCallback);
        } else {
            ToastUtils.toastLong(mContext, "请先同意用户协议和隐私协议。");
        }
    }

    private void setPhoneLoginListener() {
        mBtSendVerificationCode.setOnClickListener(view -> getCode());
        mBtnLoginPhone.setOnClickListener(v -> doPhoneLogin());
        // Quick login has no agreement check in this class and goes straight to LoginManager.
        mBtnLoginQuick.setOnClickListener(v -> LoginManager.getInstance().openAuthLogin());
    }

    private void getCode() {
        String phone = mEtLoginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.clientToastShort(mContext, XResourceUtil.getStringId(mContext, "pp_edt_phone"));
            return;
        }
        // The countdown starts only from sendCaptchaSuccess when status is 0; focus moves to the
        // code field immediately.
        ComSDkManager.getInstance().sendCaptcha(mContext, phone, mPhoneLoginCallback);
        mEtVerificationCode.requestFocus();
    }
}
