/*
 * Runs a two-step phone change in the same layout used for binding: the user first proves the
 * original number, then binds a new one. The type field selects the step. With type 0, the code
 * button requests captcha kind 2 and submit calls checkCaptcha; once that succeeds, type becomes 1
 * and the fields are cleared. From then on, the code button requests kind 3 and submit calls
 * bandingPhone with type 2. A successful binding stores the masked new number, clears the
 * container and notifies the DialogDismiss, as in BindPhoneView.
 */
package com.sp.mod.floatwindow.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.common.callback.BandingPhoneCallback;
import com.sp.common.callback.DialogDismiss;
import com.sp.common.callback.ExtendedDialogDismiss;
import com.sp.common.callback.NativeCallback;
import com.sp.common.entity.resp.BandingCaptchaBean;
import com.sp.common.entity.resp.BaseBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.mod.base.IViewBase;
import com.sp.sdk.utils.ToastUtils;

public class ChangePhoneView implements IViewBase {
    private Activity mContext;
    private FrameLayout mFrameLayout;
    private TextView mTitle;
    private ImageView mClose;
    private String mTxtTitle;
    private boolean mIsShow;
    private DialogDismiss mDialogDismiss;
    /**
     * Holds the countdown most recently started by downTime, so resetSendCodeButton can cancel it
     * when the step changes.
     */
    private CountDownTimer countDownTimer;


    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvCode;
    private Button mBtnSend;
    private String bindPhone = "";
    private String phone;
    /**
     * Only checkCaptcha's success sets this to 1; nothing in this class sets it back to 0.
     */
    private int type = 0;//0:未换绑新手机流程 1：已验证旧手机
    private BandingPhoneCallback mBandingPhoneCallback = new BandingPhoneCallback() {
        @Override
        public void sendCaptchaSuccess(BandingCaptchaBean data) {
            // No countdown starts here, because downTime already started it on the click. The
            // server message is shown whatever the status.
            showToast(data.getMsg());
        }

        @Override
        public void onBandingSuccess(BaseBean data) {
            if (data.getStatus() == 0) {
                // Same masking as BindPhoneView, applied to the new number read on submit: indexes
                // 0 to 2 are kept, 3 to 6 become stars, and the rest is kept.
                String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
                DataManager.getInstance().getGlobalUserInfo().setPhone(maskedPhone);
                // Clearing the container and notifying the dismiss listener run on the UI thread,
                // with an ExtendedDialogDismiss receiving REFRESH.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFrameLayout.removeAllViews();
                        // 更新DialogDismiss类型，传递刷新标识
                        if (mDialogDismiss != null) {
                            if (mDialogDismiss instanceof com.sp.common.callback.ExtendedDialogDismiss) {
                                // 传递刷新类型
                                ((com.sp.common.callback.ExtendedDialogDismiss) mDialogDismiss)
                                        .dialogDismiss(com.sp.common.callback.ExtendedDialogDismiss.DismissType.REFRESH);
                            } else {
                                // 普通DialogDismiss，正常调用
                                mDialogDismiss.dialogDismiss();
                            }
                        } else {
                            Log.e("TAG", "mDialogDismiss is null");
                        }
                    }
                });
            }
            showToast(data.getMsg());
        }

        @Override
        public void onFailure(String msg) {
            showToast(msg);
        }
    };

    public ChangePhoneView(Activity mContext, FrameLayout mFrameLayout, String txtTitle, boolean isShow, DialogDismiss dialogDismiss) {
        this.mFrameLayout = mFrameLayout;
        this.mContext = mContext;
        this.mTxtTitle = txtTitle;
        this.mIsShow = isShow;
        this.mDialogDismiss = dialogDismiss;
    }

    @Override
    public void show() {

        if (mFrameLayout == null) return;

        mFrameLayout.removeAllViews();

        View mContentView = LayoutInflater.from(mFrameLayout.getContext()).inflate(XResourceUtil.getLayoutId(mContext, "p_binding_phone"), mFrameLayout, false);
        mTitle = mContentView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "tv_title"));
        mClose = mContentView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "iv_back"));
        mTitle.setText(mTxtTitle);
        mEtPhone = mContentView.findViewById(XResourceUtil.getId(mContext, "et_phone"));
        mEtCode = mContentView.findViewById(XResourceUtil.getId(mContext, "et_code"));
        mTvCode = mContentView.findViewById(XResourceUtil.getId(mContext, "btn_code"));
        mBtnSend = mContentView.findViewById(XResourceUtil.getId(mContext, "btn_binding_phone"));

        // Overrides the shared layout's hint and button text for the first step, which uses the
        // original number.
        mEtPhone.setHint("请输入原绑定手机号码");
        mBtnSend.setText("验证旧手机号码");

        if (mIsShow) {
            mClose.setVisibility(View.VISIBLE);
        }

        mFrameLayout.addView(mContentView);

        setListener();

    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    private void setListener() {
        mClose.setOnClickListener(v -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            mFrameLayout.removeAllViews();
            // 更新DialogDismiss类型，传递刷新标识
            if (mDialogDismiss != null) {
                if (mDialogDismiss instanceof com.sp.common.callback.ExtendedDialogDismiss) {
                    // 传递刷新类型
                    ((com.sp.common.callback.ExtendedDialogDismiss) mDialogDismiss)
                            .dialogDismiss(com.sp.common.callback.ExtendedDialogDismiss.DismissType.REFRESH);
                } else {
                    // 普通DialogDismiss，正常调用
                    mDialogDismiss.dialogDismiss();
                }
            } else {
                Log.e("TAG", "mDialogDismiss is null");
            }
        });

        mTvCode.setOnClickListener(v -> {
            // The countdown starts once getCaptcha finds a number, and it runs whatever the
            // request's outcome.
            // Kind 2 serves the original-number step and kind 3 the new-number step, chosen by the
            // current value of type.
            if (type == 0) {
                getCaptcha(2);
            } else {
                getCaptcha(3);
            }

        });

        mBtnSend.setOnClickListener(v -> {
            // The phone field keeps the value read here, and onBandingSuccess later masks it.
            phone = mEtPhone.getText().toString();
            String code = mEtCode.getText().toString();
            if (type == 0) {
                checkCaptcha(phone, code);
            } else {
                changeCellPhone(phone, code);
            }

        });
    }

    private void checkCaptcha(String phone, String code) {

        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }

        if (code.isEmpty()) {
            showToast("请输入验证码");
            return;
        }

        // Only status 0 advances the step. Any other status, or onError, leaves the page unchanged
        // and shows the returned message.
        ComSDkManager.getInstance().checkCaptcha(mContext, phone, code, new NativeCallback() {
            @Override
            public void onResult(BaseBean data) {
                if (data.getStatus() == 0) {
                    mContext.runOnUiThread(() -> {
                        // The step switch happens on the UI thread together with the field resets,
                        // so the next click already sees type 1.
                        type = 1;
                        mEtPhone.setHint("请输入新手机号码");
                        mEtPhone.setText("");
                        mEtCode.setText("");
                        mEtCode.setHint("请输入验证码");
                        // 验证成功后重置发送按钮状态
                        resetSendCodeButton();
                        // resetSendCodeButton, called just before this, cancelled the first step's
                        // countdown and set a label that this line then replaces.
                        mBtnSend.setText("绑定新手机");
                        ToastUtils.clientToastLong(mContext, "验证通过");
                    });
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });

    }

    /**
     * 重置发送验证码按钮状态
     */
    private void resetSendCodeButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mTvCode.setEnabled(true);
        mTvCode.setText("获取验证码");
        // On the checkCaptcha path this label is overwritten at once, so the button ends up
        // reading 绑定新手机.
        mBtnSend.setText("绑定新手机号");
    }

    private void changeCellPhone(String phone, String code) {
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }

        if (code.isEmpty()) {
            showToast("请输入验证码");
            return;
        }

        // Binding type 2 is passed here, where BindPhoneView passes 1.
        ComSDkManager.getInstance().bandingPhone(mContext, 2, phone, code, mBandingPhoneCallback);
    }

    private void downTime() {
        mTvCode.setEnabled(false);
        // Created on the click's UI thread so the ticks can update the button. onTick shows whole
        // seconds left, for example 59500 ms as 59s.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                mTvCode.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                mTvCode.setEnabled(true);
                mTvCode.setText(mContext.getString(XResourceUtil.getStringId(mContext, "pp_btn_get_code")));

            }
        }.start();

    }

    /**
     * The parameter shadows the type field and is the captcha kind sent to ComSDkManager.
     */
    private void getCaptcha(int type) {
        phone = mEtPhone.getText().toString();
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }
        downTime();
        ComSDkManager.getInstance().getCaptcha(mContext, type, phone, mBandingPhoneCallback);
    }


    /**
     * Posts to the UI thread because it is called from network callbacks as well as from clicks.
     */
    private void showToast(String msg) {
        mContext.runOnUiThread(() -> {
            ToastUtils.clientToastShort(mContext, msg);
        });
    }
}
