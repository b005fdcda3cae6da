/*
 * Builds the phone-binding page inside a supplied FrameLayout and drives it. The user first
 * requests a code for the typed number, then submits the number and code to ComSDkManager with
 * type 1. One shared BandingPhoneCallback receives both results. A sent code starts a 60-second
 * countdown on the code button. A successful binding stores a masked number in the global user
 * info, clears the container and tells the DialogDismiss to close. show must run before any
 * callback fires, because it creates every view the callbacks touch.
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
import com.sp.common.entity.resp.BandingCaptchaBean;
import com.sp.common.entity.resp.BaseBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.mod.base.IViewBase;
import com.sp.sdk.utils.ToastUtils;

public class BindPhoneView implements IViewBase {
    private Activity mContext;
    private FrameLayout mFrameLayout;
    private TextView mTitle;
    private ImageView mClose;
    private String mTxtTitle;
    private boolean mIsShow;
    private DialogDismiss mDialogDismiss;


    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvCode;
    private Button mBtnSend;
    private String bindPhone = "";
    /**
     * Number last read by getCaptcha or sendPhone. onBandingSuccess masks this stored value, not
     * the current field text.
     */
    private String phone;
    private BandingPhoneCallback mBandingPhoneCallback = new BandingPhoneCallback() {
        @Override
        public void sendCaptchaSuccess(BandingCaptchaBean data) {
            // The server message is shown whatever the status; only status 0 starts the countdown.
            showToast(data.getMsg());
            if (data.getStatus() == 0) {
                // The timer is created on the UI thread because CountDownTimer delivers ticks on
                // its creating thread's looper, and onTick updates a view.
                mContext.runOnUiThread(() -> {
                    mTvCode.setEnabled(false);
                    new CountDownTimer(60000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Whole seconds left, truncated: 59500 ms shows as 59s.
                            mTvCode.setText(millisUntilFinished / 1000 + "s");
                        }

                        public void onFinish() {
                            // After 60 s, re-enables the code button and restores its label from
                            // the pp_btn_get_code string resource.
                            mTvCode.setEnabled(true);
                            mTvCode.setText(mContext.getString(XResourceUtil.getStringId(mContext, "pp_btn_get_code")));

                        }
                    }.start();
                });
            }
        }

        @Override
        public void onBandingSuccess(BaseBean data) {
            if (data.getStatus() == 0) {
                // Keeps the first three characters and everything from index 7 on, so 12345678901
                // becomes 123****8901. This requires phone to hold at least 7 characters.
                String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
                DataManager.getInstance().getGlobalUserInfo().setPhone(maskedPhone);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread whichever thread delivered the callback. The
                        // container is emptied before the dismiss listener is notified.
                        mFrameLayout.removeAllViews();
                        // 更新DialogDismiss类型，传递刷新标识
                        if (mDialogDismiss != null) {
                            // An ExtendedDialogDismiss receives DismissType.REFRESH; any other
                            // DialogDismiss gets the no-argument call.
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
            // Shows the server message whatever the status, so failed bindings surface here too.
            showToast(data.getMsg());
        }

        @Override
        public void onFailure(String msg) {
            showToast(msg);
        }
    };

    public BindPhoneView(Activity mContext, FrameLayout mFrameLayout, String txtTitle, boolean isShow, DialogDismiss dialogDismiss) {
        this.mFrameLayout = mFrameLayout;
        this.mContext = mContext;
        this.mTxtTitle = txtTitle;
        this.mIsShow = isShow;
        this.mDialogDismiss = dialogDismiss;
    }

    @Override
    public void show() {

        // Without a container, nothing is inflated and no listeners are set.
        if (mFrameLayout == null) return;

        // Clears whatever page the container held before, so this page replaces it.
        mFrameLayout.removeAllViews();

        // Layout and view ids are resolved by name through XResourceUtil. The container is passed
        // as parent with attachToRoot false, so the view is attached once by addView below.
        View mContentView = LayoutInflater.from(mFrameLayout.getContext()).inflate(XResourceUtil.getLayoutId(mContext, "p_binding_phone"), mFrameLayout, false);
        mTitle = mContentView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "tv_title"));
        mClose = mContentView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "iv_back"));
        mTitle.setText(mTxtTitle);
        mEtPhone = mContentView.findViewById(XResourceUtil.getId(mContext, "et_phone"));
        mEtCode = mContentView.findViewById(XResourceUtil.getId(mContext, "et_code"));
        mTvCode = mContentView.findViewById(XResourceUtil.getId(mContext, "btn_code"));
        mBtnSend = mContentView.findViewById(XResourceUtil.getId(mContext, "btn_binding_phone"));

        // The back button is made visible only when isShow is true; otherwise it keeps the
        // layout's own visibility.
        if (mIsShow) {
            mClose.setVisibility(View.VISIBLE);
        }

        mFrameLayout.addView(mContentView);

        // Listeners are attached last because they reference the fields found above.
        setListener();

    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    private void setListener() {
        // Back closes the page the same way a successful binding does, including the REFRESH type
        // for an ExtendedDialogDismiss.
        mClose.setOnClickListener(v -> {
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
            getCaptcha();
        });

        mBtnSend.setOnClickListener(v -> {
            sendPhone();
        });
    }

    private void sendPhone() {
        phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();

        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }

        if (code.isEmpty()) {
            showToast("请输入验证码");
            return;
        }

        // Binding type 1 is passed here, where ChangePhoneView passes 2 for its new-number step.
        ComSDkManager.getInstance().bandingPhone(mContext, 1, phone, code, mBandingPhoneCallback);
    }

    private void getCaptcha() {
        phone = mEtPhone.getText().toString();
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }
        ComSDkManager.getInstance().getCaptcha(mContext, 1, phone, mBandingPhoneCallback);
    }


    /**
     * Posts to the UI thread so the method can be called from network callbacks as well as from
     * click handlers.
     */
    private void showToast(String msg) {
        mContext.runOnUiThread(() -> {
            ToastUtils.clientToastShort(mContext, msg);
        });
    }
}
