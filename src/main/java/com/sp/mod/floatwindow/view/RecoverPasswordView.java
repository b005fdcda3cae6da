/*
 * Shows a change-password form in a host FrameLayout, checks the three entries locally, and sends
 * the old and new passwords through ComSDkManager.recoverPassword. A reply with status 0 stores
 * the new password for the account, clears saved credentials, tells the owner to close every view
 * and logs the user out. Any other reply, or a failure, only shows the returned message. show()
 * must run first because it finds the fields that setListener and submit use.
 */
package com.sp.mod.floatwindow.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.common.callback.DialogDismiss;
import com.sp.common.callback.ExtendedDialogDismiss;
import com.sp.common.callback.RecoverPasswordCallback;
import com.sp.common.db.SpDbManager;
import com.sp.common.entity.resp.BaseBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.SecurePreferencesHelper;
import com.sp.common.utils.XResourceUtil;
import com.sp.mod.base.IViewBase;
import com.sp.sdk.utils.ToastUtils;

public class RecoverPasswordView implements IViewBase {
    private TextView mTitle;
    private ImageView mClose;
    private Button mBtnConfirm;
    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmPassword;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private String mTxtTitle;
    private FrameLayout mFrameLayout;
    private Activity mContext;
    private DialogDismiss mDialogDismiss;
    /**
     * When true the back button is made visible; otherwise it keeps the visibility set in the
     * layout.
     */
    private boolean mIsShow;

    public RecoverPasswordView(Activity activity, FrameLayout mainFl, String title, boolean isShow, DialogDismiss dialogDismiss) {
        this.mFrameLayout = mainFl;
        this.mContext = activity;
        this.mTxtTitle = title;
        this.mIsShow = isShow;
        this.mDialogDismiss = dialogDismiss;
    }

    @Override
    public void show() {
        if (mFrameLayout == null) {
            return;
        }
        // Replaces whatever the container showed before with this form.
        mFrameLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mFrameLayout.getContext());
        View rootView = inflater.inflate(XResourceUtil.getLayoutId(mContext, "p_recover_password"), mFrameLayout, false);
        mTitle = rootView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "tv_title"));
        mClose = rootView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "iv_back"));

        mTitle.setText(mTxtTitle);
        mEtOldPassword = rootView.findViewById(XResourceUtil.getId(mContext, "et_old_password"));
        mEtNewPassword = rootView.findViewById(XResourceUtil.getId(mContext, "et_password"));
        mEtConfirmPassword = rootView.findViewById(XResourceUtil.getId(mContext, "et_password_again"));
        mBtnConfirm = rootView.findViewById(XResourceUtil.getId(mContext, "btn_modify_password"));

        if (mIsShow) {
            mClose.setVisibility(View.VISIBLE);
        }
        mFrameLayout.addView(rootView);

        setListener();
    }

    private void setListener() {
        mClose.setOnClickListener(v -> {
            // Back removes the form and asks the owner to refresh rather than close everything.
            mFrameLayout.removeAllViews();
            if (mDialogDismiss != null) {
                if (mDialogDismiss instanceof ExtendedDialogDismiss) {
                    ((ExtendedDialogDismiss) mDialogDismiss).dialogDismiss(ExtendedDialogDismiss.DismissType.REFRESH);
                } else {
                    mDialogDismiss.dialogDismiss();
                }
            } else {
                Log.e("TAG", "mDialogDismiss is null");
            }
        });
        mBtnConfirm.setOnClickListener(v -> {
            submit();
        });
    }

    /**
     * The checks run in order, and the first failure shows its toast and stops. For old "abc1",
     * new "abc1" and confirm "abc2", the same-password check fires before the mismatch check.
     */
    private void submit() {
        // The values are kept in fields; the success callback stores the copy of newPassword taken
        // when the request is sent.
        oldPassword = mEtOldPassword.getText().toString();
        newPassword = mEtNewPassword.getText().toString();
        confirmPassword = mEtConfirmPassword.getText().toString();
        if (oldPassword.isEmpty()) {
            showToast("请输入旧密码");
            return;
        }
        if (newPassword.isEmpty()) {
            showToast("请输入新密码");
            return;
        }
        if (confirmPassword.isEmpty()) {
            showToast("请确认新密码");
            return;
        }
        if (oldPassword.equals(newPassword)) {
            showToast("新密码不能与旧密码相同");
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            showToast("两次输入密码不一致");
            return;
        }
        final String sentPassword = newPassword;
        ComSDkManager.getInstance().recoverPassword(mContext, oldPassword, sentPassword, new RecoverPasswordCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                showToast(bean.getMsg());
                // Only status 0 counts as a change; any other status leaves the form open with the
                // message shown.
                if (bean.getStatus() == 0) {
                    // The account is saved with the new password before the UI work is posted to
                    // the main thread.
                    SpDbManager.getInstance().saveLoginAccount(mContext, DataManager.getInstance().getGlobalUserInfo().getUsername(), sentPassword, 1);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Teardown order is: remove the form, clear stored credentials, close
                            // all owner views, then log out.
                            mFrameLayout.removeAllViews();
                            //清除已保存的凭据
                            SecurePreferencesHelper securePreferencesHelper = new SecurePreferencesHelper(mContext);
                            securePreferencesHelper.clearCredentials();

                            if (mDialogDismiss != null) {
                                if (mDialogDismiss instanceof ExtendedDialogDismiss) {
                                    ((ExtendedDialogDismiss) mDialogDismiss).dialogDismiss(ExtendedDialogDismiss.DismissType.CLOSE_ALL);
                                } else {
                                    mDialogDismiss.dialogDismiss();
                                }
                            } else {
                                Log.e("TAG", "mDialogDismiss is null");
                            }
                            ComSDkManager.getInstance().logout();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Posts to the UI thread, so submit and the network callbacks can show toasts through the same
     * call whatever thread they run on.
     */
    private void showToast(String msg) {
        mContext.runOnUiThread(() -> {
            ToastUtils.clientToastShort(mContext, msg);
        });
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }
}
