/*
 * Builds an identity-verification form (ID number and name) inside a caller-supplied FrameLayout.
 * It sends the entered values through ComSDkManager.sendIdCard and acts on the reply. A server
 * rate limit disables the submit button for a countdown, while status 0 stores a masked ID,
 * reports the result and asks the host to dismiss. show() must run before anything else, because
 * it assigns every view field. isButtonDisabled and remainingRetrySeconds live outside the views,
 * so a rotation rebuild keeps the countdown state. Countdown ticks run on a main-looper Handler,
 * and cleanup() cancels any that are pending.
 */
package com.sp.common.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.common.callback.RealNameCallback;
import com.sp.common.callback.SendIDCallback;
import com.sp.common.entity.resp.RealNameBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.SPStringUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.sdk.utils.ToastUtils;

public class RealNameView {

    private FrameLayout mFrameLayout;
    private Activity mContext;
    private boolean isButtonDisabled = false;
    /**
     * Bound to the main looper, so every countdown tick updates the button on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private RealNameCallback mCallback;
    private ImageView mClose;
    private EditText mEtId, mEtName;
    private Button mBtnSubmit;
    private String mTxtTitle;
    private TextView mTitle;
    private String id;
    private String name;
    /**
     * Kept in step with each tick, so a layout rebuilt mid-countdown shows the same number of
     * seconds.
     */
    private int remainingRetrySeconds;
    private RealNameDialog.OnClickCallback mOnClickCallback;
    /**
     * When true, the back icon is made visible; when false, the icon keeps whatever visibility the
     * layout gives it.
     */
    private boolean mIsShow;


    public RealNameView(Activity context, FrameLayout frameLayout, String tvTitle, boolean isShow, RealNameCallback callback, RealNameDialog.OnClickCallback onClickCallback) {
        this.mFrameLayout = frameLayout;
        this.mContext = context;
        this.mTxtTitle = tvTitle;
        this.mIsShow = isShow;
        this.mCallback = callback;
        this.mOnClickCallback = onClickCallback;
    }


    /**
     * Each call clears the frame and inflates a fresh layout without attaching it, then adds it to
     * the frame. It rebinds all view fields, wires the listeners and reapplies the button state.
     * Any previously inflated views are replaced, including the text the user typed.
     */
    public void show() {
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
            View layout = LayoutInflater.from(mFrameLayout.getContext()).inflate(XResourceUtil.getLayoutId(mContext , "p_verify_identity"),
                    mFrameLayout, false);

            // The title and back icon sit inside the "include" sub-layout, so they are looked up
            // through that view rather than the root.
            mTitle = layout.findViewById(XResourceUtil.getId(mContext,"include")).findViewById(XResourceUtil.getId(mContext,"tv_title"));
            mClose = layout.findViewById(XResourceUtil.getId(mContext,"include")).findViewById(XResourceUtil.getId(mContext,"iv_back"));
            mTitle.setText(mTxtTitle);
            mEtId = layout.findViewById(XResourceUtil.getId(mContext,"et_id_card"));
            mEtName = layout.findViewById(XResourceUtil.getId(mContext,"et_name"));
            mBtnSubmit = layout.findViewById(XResourceUtil.getId(mContext,"btn_identity_verification"));
            if (mIsShow) {
                mClose.setVisibility(View.VISIBLE);
            }
            mFrameLayout.addView(layout);
            setListener();
            applySubmitButtonState();
        }
    }

    /**
     * Reads text and focus from the old fields before show() replaces them, then copies them into
     * the new ones. For example, a focused ID field holding "1101" comes back with "1101", focus,
     * and the cursor at position 4.
     */
    public void onConfigurationChanged() {
        String id = mEtId == null ? "" : mEtId.getText().toString();
        String name = mEtName == null ? "" : mEtName.getText().toString();
        boolean isIdFocused = mEtId != null && mEtId.hasFocus();
        boolean isNameFocused = mEtName != null && mEtName.hasFocus();
        show();
        mEtId.setText(id);
        mEtName.setText(name);
        restoreFocus(mEtId, isIdFocused);
        restoreFocus(mEtName, isNameFocused);
    }

    private void restoreFocus(EditText editText, boolean focused) {
        if (!focused) {
            return;
        }
        editText.requestFocus();
        // Moves the cursor to the end of the restored text instead of the start.
        editText.setSelection(editText.length());
    }

    /**
     * Re-syncs the freshly inflated button with the countdown state. When the button is enabled,
     * it keeps the layout's default label.
     */
    private void applySubmitButtonState() {
        mBtnSubmit.setEnabled(!isButtonDisabled);
        if (isButtonDisabled) {
            mBtnSubmit.setText("请" + remainingRetrySeconds + "秒后重试");
        }
    }
    private void setListener() {
        // Pending countdown ticks are cancelled before the form is torn down, so none of them
        // update a button that is no longer shown.
        mClose.setOnClickListener(v -> {
            cleanup();
            mFrameLayout.removeAllViews();
            mOnClickCallback.close();
        });

        mBtnSubmit.setOnClickListener(v -> {
            submit();
        });

    }

    /**
     * Ignored while the countdown runs. The ID is checked before the name, and each empty field
     * shows its own toast. The text is not trimmed, so input made only of spaces passes both
     * checks.
     */
    private void submit() {
        if (isButtonDisabled) {
            return;
        }

        id = mEtId.getText().toString();
        name = mEtName.getText().toString();

        if (id.isEmpty()) {
            showToast("您还没输入身份证号码");
            return;
        }
        if (name.isEmpty()) {
            showToast("请输入您的姓名");
            return;
        }

        // 调用实名认证接口
        ComSDkManager.getInstance().sendIdCard(mContext, name, id, new SendIDCallback() {
            @Override
            public void onSuccess(RealNameBean realNameBean) {
                // The whole reply is handled through runOnUiThread, so the view updates run on the
                // UI thread whichever thread delivers onSuccess.
                mContext.runOnUiThread(() -> {
                    showToast(realNameBean.getMsg());

                    // A positive limit takes priority over the status field. Only status 0
                    // completes verification; any other status just shows the message and leaves
                    // the form open.
                    if (realNameBean.getLimitExpireSeconds() > 0) {
                        disableSubmitButton(realNameBean.getLimitExpireSeconds());
                    } else {
                        if (realNameBean.getStatus() == 0) {
                            cleanup();
                            // Only the masked form of the ID produced by SPStringUtil is stored in
                            // the global user info.
                            DataManager.getInstance().getGlobalUserInfo().setIdCard(SPStringUtil.desensitizeIdCardBuilder(id));
                            if (mCallback != null) {
                                mCallback.onResult(realNameBean.getStatus(), realNameBean.getAge(), realNameBean.getMsg());
                            }
                            if (mOnClickCallback != null){
                                mOnClickCallback.dismiss();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // Only shows the message; showToast posts it to the UI thread itself, so this is
                // fine from any thread.
                showToast(msg);
            }
        });
    }

    private void disableSubmitButton(int limitExpireSeconds) {
        isButtonDisabled = true;
        mBtnSubmit.setEnabled(false);
        startCountdown(limitExpireSeconds);
    }

    /**
     * Counts down by re-posting itself once a second. For example, starting at 3, the label shows
     * 3, then 2, then 1, and the call with 0 re-enables the button. Negative input is clamped to 0
     * for the stored count and re-enables the button at once.
     */
    private void startCountdown(int seconds) {
        remainingRetrySeconds = Math.max(seconds, 0);
        if (seconds <= 0) {
            enableSubmitButton();
            return;
        }

        mBtnSubmit.setText("请" + seconds + "秒后重试");
        mHandler.postDelayed(() -> startCountdown(seconds - 1), 1000);
    }

    /**
     * Restores the fixed label and clears both countdown fields, so a later rebuild shows the
     * normal button.
     */
    private void enableSubmitButton() {
        isButtonDisabled = false;
        remainingRetrySeconds = 0;
        mBtnSubmit.setEnabled(true);
        mBtnSubmit.setText("身份验证");
    }

    private void cleanup() {
        // Passing null removes every pending message and runnable on this handler, which ends the
        // countdown chain.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void showToast(String message) {
        mContext.runOnUiThread(() -> {
            ToastUtils.clientToastShort(mContext, message);
        });
    }
}
