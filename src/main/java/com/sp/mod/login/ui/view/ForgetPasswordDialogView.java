/*
 * Runs the password-recovery panel, which has three steps: show an image captcha, have the server
 * send a verification code, then submit a new password together with that code. The constructor
 * inflates the layout, wires the clicks and fetches the first captcha image. Pressing btn_code
 * checks the typed answer with verifyCaptcha in mode "0". On status 0, sendCode asks again in mode
 * "1" and starts a 60-second countdown on the button. Pressing btn_forget_password runs
 * changePassword, which uses mode "2" and reads the username and captcha fields stored by the code
 * click. Server replies are passed to the UI thread through runOnUiThread. When the orientation
 * changes, the layout is rebuilt and the typed input is kept.
 */
package com.sp.mod.login.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.common.callback.GetImgCallBack;
import com.sp.common.callback.VerifyCaptchaCallBack;
import com.sp.common.db.SpDbManager;
import com.sp.common.entity.resp.BaseBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CustomerDialog;
import com.sp.sdk.utils.ToastUtils;

public class ForgetPasswordDialogView extends BaseView implements View.OnClickListener {
    private Activity mContext;
    private EditText mEtUserName;
    private EditText mEtAnswer;
    private EditText mEtCode;
    private EditText mEtPassWord;
    private EditText mEtPsAgain;
    private TextView mBtnCode;
    private ImageView mImAnswer;
    private TextView mTvAnswer;
    private TextView mTvTitle;
    private TextView mTvContactService;
    private ImageView mIvBack;
    private Button mBtnForgetPassWord;
    /**
     * Shared by the code-button handler, sendCode and changePassword; captcha is written only when
     * btn_code is clicked, so changePassword sends the answer stored at that click, or null if the
     * button was never pressed.
     */
    private String username;
    private String captcha;
    /**
     * The orientation seen last; onConfigurationChanged compares against it so that changes which
     * keep the same orientation cause no rebuild.
     */
    private int mLastOrientation;
    /**
     * True while a rebuild is posted but has not yet run, so a burst of orientation changes
     * produces only one rebuild.
     */
    private boolean mConfigurationUpdatePending;

    public ForgetPasswordDialogView(Activity context) {
        super(context);
        this.mContext = context;
        // Recorded before any layout is built, so the first onConfigurationChanged has a value to
        // compare against.
        this.mLastOrientation = mContext.getResources().getConfiguration().orientation;
        initView();
        setListener();
        processLogic();
    }

    @Override
    protected void initView() {
        // Inflates into this view itself; all ids below are looked up by resource name through
        // XResourceUtil rather than through R constants.
        LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, "p_forget_password"), this);


        mEtUserName = findViewById(XResourceUtil.getId(getContext(), "et_account"));
        mEtAnswer = findViewById(XResourceUtil.getId(getContext(), "et_answer"));
        mEtCode = findViewById(XResourceUtil.getId(getContext(), "et_code"));
        mEtPassWord = findViewById(XResourceUtil.getId(getContext(), "et_password"));
        mEtPsAgain = findViewById(XResourceUtil.getId(getContext(), "et_password_again"));
        mImAnswer = findViewById(XResourceUtil.getId(getContext(), "img_answer"));
        mTvAnswer = findViewById(XResourceUtil.getId(getContext(), "tv_answer"));
        mTvTitle = findViewById(XResourceUtil.getId(getContext(), "tv_title"));
        mTvContactService = findViewById(XResourceUtil.getId(getContext(), "tv_contact_service"));
        mBtnCode = findViewById(XResourceUtil.getId(getContext(), "btn_code"));
        mBtnForgetPassWord = findViewById(XResourceUtil.getId(getContext(), "btn_forget_password"));
        mIvBack = findViewById(XResourceUtil.getId(getContext(), "iv_back"));
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("找回密码");


    }

    @Override
    protected void setListener() {
        mImAnswer.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        mBtnForgetPassWord.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvAnswer.setOnClickListener(this);
        mImAnswer.setOnClickListener(this);
        mTvContactService.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Loads the first captcha image as soon as the panel is built.
        getImage();
    }

    /**
     * Must be called by the host when the configuration changes. Example: portrait to landscape
     * sets the pending flag and posts a rebuild; a quick switch back to portrait only updates
     * mLastOrientation. The one posted rebuild then inflates for whatever configuration is current
     * when it runs, and it is skipped if the view has been detached by then.
     */
    public void onConfigurationChanged() {
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == mLastOrientation) {
            return;
        }
        mLastOrientation = currentOrientation;
        if (mConfigurationUpdatePending) {
            return;
        }
        mConfigurationUpdatePending = true;
        post(() -> {
            mConfigurationUpdatePending = false;
            if (getParent() != null) {
                rebuildForConfiguration();
            }
        });
    }

    /**
     * Takes a snapshot of the input, focus, captcha image and code-button state, then rebuilds the
     * children. Afterwards every widget field points at a new view, so the saved values are
     * written back into those new views.
     */
    private void rebuildForConfiguration() {
        String userName = mEtUserName.getText().toString();
        String answer = mEtAnswer.getText().toString();
        String code = mEtCode.getText().toString();
        String password = mEtPassWord.getText().toString();
        String passwordAgain = mEtPsAgain.getText().toString();
        int focusedInputId = getFocusedInputId();
        // The existing captcha drawable is reused so no new image is requested; if it is null, the
        // layout's default image stays.
        Drawable codeDrawable = mImAnswer.getDrawable();
        CharSequence codeText = mBtnCode.getText();
        boolean codeEnabled = mBtnCode.isEnabled();

        // Without this, initView would inflate a second copy of the layout beside the old one.
        removeAllViews();
        initView();
        // processLogic is deliberately not called here, so no new captcha is fetched and the
        // answer the user typed still matches the image shown.
        setListener();

        restoreText(mEtUserName, userName);
        restoreText(mEtAnswer, answer);
        restoreText(mEtCode, code);
        restoreText(mEtPassWord, password);
        restoreText(mEtPsAgain, passwordAgain);
        // Copying the text and enabled state carries a running countdown across the rebuild. The
        // timer's onTick reads the mBtnCode field each time, so it keeps updating the new button.
        mBtnCode.setText(codeText);
        mBtnCode.setEnabled(codeEnabled);
        if (codeDrawable != null) {
            mImAnswer.setImageDrawable(codeDrawable);
        }
        restoreInputFocus(focusedInputId);
    }

    /**
     * Returns the id of the focused input, or NO_ID if none has focus. The new views come from the
     * same layout, so the same id finds the matching new field.
     */
    private int getFocusedInputId() {
        EditText[] inputs = new EditText[]{
                mEtUserName, mEtAnswer, mEtCode, mEtPassWord, mEtPsAgain
        };
        for (EditText input : inputs) {
            if (input.hasFocus()) {
                return input.getId();
            }
        }
        return View.NO_ID;
    }

    private void restoreText(EditText editText, String value) {
        editText.setText(value);
    }

    private void restoreInputFocus(int focusedId) {
        if (focusedId == View.NO_ID) {
            return;
        }
        EditText target = findViewById(focusedId);
        if (target != null) {
            target.requestFocus();
            // Puts the cursor after the restored text instead of at its start.
            target.setSelection(target.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared against the clicked view's id.
        if (v.getId() == XResourceUtil.getId(getContext(), "iv_back")) {
            returnPreviousView();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "btn_code")) {
            // The button is disabled at once to block repeated taps; every early return and every
            // failure path below enables it again.
            if (mBtnCode.isEnabled()) {
                mBtnCode.setEnabled(false);
            }
            username = mEtUserName.getText().toString();
            captcha = mEtAnswer.getText().toString();
            if (TextUtils.isEmpty(username)) {
                ToastUtils.clientToastShort(mContext, "请输入您的账号");
                mBtnCode.setEnabled(true);
                return;
            }
            if (TextUtils.isEmpty(captcha)) {
                ToastUtils.clientToastShort(mContext, "您还没输入图片中的答案");
                mBtnCode.setEnabled(true);
                return;
            }
            // The first server step checks the typed answer. Only status 0 goes on to sendCode,
            // which is called straight from this callback because it only issues another request.
            // Any other status or a failure shows the message and re-enables the button.
            ComSDkManager.getInstance().verifyCaptcha(mContext, "0", username, "", "",
                    captcha, new VerifyCaptchaCallBack() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            if (baseBean.getStatus() == 0) {
                                sendCode();
                            } else {
                                mContext.runOnUiThread(() -> {
                                    ToastUtils.clientToastShort(mContext, baseBean.getMsg());
                                    mBtnCode.setEnabled(true);
                                });
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            mContext.runOnUiThread(() -> {
                                ToastUtils.clientToastShort(mContext, errorMsg);
                                mBtnCode.setEnabled(true);
                            });
                        }
                    });
        } else if (v.getId() == XResourceUtil.getId(getContext(), "btn_forget_password")) {
            changePassword();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "img_answer")) {
            getImage();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "tv_answer")) {
            getImage();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "tv_contact_service")) {
            // Opens the customer-service dialog and then leaves this panel.
            CustomerDialog.show(mContext, false, "客服");
            returnPreviousView();
        }
    }

    // 修改密码
    private void changePassword() {
        // Checks run in the order code, password, username, then match, and only the first failure
        // is shown. Example: with both the code and the password empty, only the code prompt
        // appears. A password of "abc" with an empty confirmation fails the equals check.
        String code = mEtCode.getText().toString();
        String password = mEtPassWord.getText().toString();
        String passwordAgain = mEtPsAgain.getText().toString();
        username = mEtUserName.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(username)) {
            showToast("请输入您的账号");
            return;
        }
        if (!password.equals(passwordAgain)) {
            showToast("两次密码不一致");
            return;
        }
        // The last step sends mode "2" with the new password, the SMS code and the captcha answer
        // stored earlier.
        ComSDkManager.getInstance().verifyCaptcha(mContext, "2", username, password, code, captcha, new VerifyCaptchaCallBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getStatus() == 0) {
                    // Stores the account and the new password locally with the flag 1 before the
                    // UI thread shows the message and returns to the previous view.
                    SpDbManager.getInstance().saveLoginAccount(mContext, username, password, 1);
                    mContext.runOnUiThread(() -> {
                        ToastUtils.clientToastShort(mContext, baseBean.getMsg());
                        returnPreviousView();
                    });
                } else {
                    mContext.runOnUiThread(() -> {
                        ToastUtils.clientToastShort(mContext, baseBean.getMsg());
                    });
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                mContext.runOnUiThread(() -> {
                    ToastUtils.clientToastShort(mContext, errorMsg);
                });
            }
        });
    }

    /**
     * Always posts through runOnUiThread, so it can be called from any thread.
     */
    private void showToast(String message) {
        mContext.runOnUiThread(() -> ToastUtils.clientToastShort(mContext, message));
    }


    //获取图片验证码
    private void getImage() {
        ComSDkManager.getInstance().getImgCode(mContext, new GetImgCallBack() {
            @Override
            public void onSuccessful(byte[] img) {
                // BitmapFactory returns null for bytes it cannot decode, and setImageBitmap(null)
                // then clears the image.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                mContext.runOnUiThread(() -> mImAnswer.setImageBitmap(bitmap));
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });

    }

    //发送验证码
    private void sendCode() {
        ComSDkManager.getInstance().verifyCaptcha(mContext, "1", username, "", "", captcha,
                new VerifyCaptchaCallBack() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (baseBean.getStatus() == 0) {
                            mContext.runOnUiThread(() -> {
                                ToastUtils.clientToastShort(mContext, "验证码发送成功，请注意查收");
                                // Counts down 60000 ms in 1000 ms ticks while the button stays
                                // disabled from the click. Each tick shows whole seconds by
                                // integer division, so 45500 ms shows "45s". onFinish enables the
                                // button and restores its label. The timer is held only in a local
                                // variable.
                                CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        mBtnCode.setText(millisUntilFinished / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        mBtnCode.setEnabled(true);
                                        mBtnCode.setText("获取验证码");
                                    }
                                };
                                mCountDownTimer.start();
                            });
                        } else {
                            mContext.runOnUiThread(() -> {
                                ToastUtils.clientToastShort(mContext, baseBean.getMsg());
                                mBtnCode.setEnabled(true);
                            });
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mContext.runOnUiThread(() -> {
                            ToastUtils.clientToastShort(mContext, errorMsg);
                            mBtnCode.setEnabled(true);
                        });
                    }
                });
    }


}
