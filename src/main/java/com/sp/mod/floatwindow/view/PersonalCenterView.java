/*
 * Builds the logged-in user's account center inside a host FrameLayout. show() inflates the layout
 * and fills the name, phone, ID-card and version texts from DataManager. It then wires row clicks
 * that pass the same FrameLayout and dismiss callback on to the phone, password, real-name,
 * privacy and voucher views. The DialogDismiss given to the constructor is forwarded or wrapped so
 * those child views report back to the owner, and when it is an ExtendedDialogDismiss a CLOSE_ALL
 * or REFRESH type is sent. show() must run before any listener exists, and a hidden tap counter on
 * the app version opens the self-check dialog.
 */
package com.sp.mod.floatwindow.view;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.base.utils.XDevicesUtil;
import com.sp.common.callback.DialogDismiss;
import com.sp.common.callback.ExtendedDialogDismiss;
import com.sp.common.constants.HttpConstant;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.ModManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.RealNameDialog;
import com.sp.common.view.RealNameView;
import com.sp.common.view.SpDialog;
import com.sp.mod.base.IViewBase;
import com.sp.sdk.utils.ToastUtils;

public class PersonalCenterView implements IViewBase {
    private TextView mTxtTitle;
    private ImageView mClose;
    private TextView mTxtUserName;
    private TextView mTxtUserPhone;
    private TextView mTxtUserIdCard;
    private TextView mExitView;
    private RelativeLayout mRlBindPhone;
    private RelativeLayout mRlRecoverPassword;
    private RelativeLayout mRlVerifyIdentity;
    private RelativeLayout mRlPrivacy;
    private TextView mTvAppVersion;
    private TextView mTvSdkVersion;
    private RelativeLayout mSpRlWallet;
    private String mTitle;
    private String phone;
    private String id_card;
    private FrameLayout mFrameLayout;
    private Activity mContext;
    private DialogDismiss mDialogDismiss;
    /**
     * Blocks a second privacy view while one is open; it is set in showPrivacyWebView and cleared
     * only by the dismiss wrapper from createPrivacyDismiss.
     */
    private boolean mPrivacyOpening = false;
    /**
     * Counts taps on the app version text toward the self-check dialog; it goes back to 0 when
     * resetClickCountRunnable runs or when it reaches 10.
     */
    private int clickCount = 0;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this view.
     */
    private Handler handler = new Handler();
    private Runnable resetClickCountRunnable = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };

    public PersonalCenterView(Activity activity, FrameLayout mainFl, String title, DialogDismiss dialogDismiss) {
        this.mFrameLayout = mainFl;
        this.mContext = activity;
        this.mTitle = title;
        this.mDialogDismiss = dialogDismiss;
    }

    @Override
    public void show() {
        // Without a host container there is nowhere to attach the layout, so nothing is shown.
        if (mFrameLayout == null) {
            return;
        }
        // 检查用户是否登录
        if (DataManager.getInstance().getGlobalUserInfo() == null) {
            ToastUtils.toastLong("用户未登录，无法调用个人中心");
            return;
        }
        // Clears whatever view was shown before, so this page replaces it rather than stacking on
        // top.
        mFrameLayout.removeAllViews();
        // Inflated with attachToRoot false so the container supplies layout params; the view is
        // added explicitly once its texts are set.
        View rootView = LayoutInflater.from(mFrameLayout.getContext()).inflate(XResourceUtil.getLayoutId(mContext, "p_user_center"), mFrameLayout, false);
        // The title and back button live in the included header layout, so they are looked up
        // inside it rather than in the root.
        mTxtTitle = rootView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "tv_title"));
        mClose = rootView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "iv_back"));
        mTxtUserName = rootView.findViewById(XResourceUtil.getId(mContext, "txt_user_name"));
        mExitView = rootView.findViewById(XResourceUtil.getId(mContext, "txt_exit"));
        mRlBindPhone = rootView.findViewById(XResourceUtil.getId(mContext, "rl_user_safe_setting"));
        mRlRecoverPassword = rootView.findViewById(XResourceUtil.getId(mContext, "rl_change_password"));
        mRlVerifyIdentity = rootView.findViewById(XResourceUtil.getId(mContext, "rl_identity_verification"));
        mRlPrivacy = rootView.findViewById(XResourceUtil.getId(mContext, "p_rl_privacy"));
        mTxtUserPhone = rootView.findViewById(XResourceUtil.getId(mContext, "txt_user_safe_setting_next"));
        mTxtUserIdCard = rootView.findViewById(XResourceUtil.getId(mContext, "txt_rl_identity_verification_next"));
        mSpRlWallet = rootView.findViewById(XResourceUtil.getId(mContext, "p_rl_wallet"));
        mTvAppVersion = rootView.findViewById(XResourceUtil.getId(mContext, "tv_app_version"));
        mTvSdkVersion = rootView.findViewById(XResourceUtil.getId(mContext, "tv_sdk_version"));

        mTxtUserName.setText("ID：" + DataManager.getInstance().getGlobalUserInfo().getUsername());
        mTxtTitle.setText(mTitle);
        mTvAppVersion.setText("APP版本号: " + XDevicesUtil.getVersionName(mContext));
        mTvSdkVersion.setText("SDK版本号: " + ConfigManager.getBaseConfigValueByKey("SDK_VERSION"));
        mFrameLayout.addView(rootView);
        // Phone and ID card are cached here only for display; the bind-phone click reads the phone
        // from DataManager again.
        phone = DataManager.getInstance().getGlobalUserInfo().getPhone();
        id_card = DataManager.getInstance().getGlobalUserInfo().getIdCard();
        if (phone.isEmpty()) {
            mTxtUserPhone.setText("未绑定");
        } else {
            mTxtUserPhone.setText(phone);
        }
        if (id_card.isEmpty()) {
            mTxtUserIdCard.setText("未认证");
        } else {
            mTxtUserIdCard.setText(id_card);
            // Once an ID card is recorded the row is disabled, so its click listener no longer
            // fires and the real-name view cannot be reopened from here.
            mRlVerifyIdentity.setEnabled(false);
        }
        if (!DataManager.getInstance().isHasVoucher()) {
            // Hidden when the user has no voucher; the click listener checks the same flag again
            // before opening the page.
            mSpRlWallet.setVisibility(View.GONE);
        }
        // The back button is always hidden on this page, whatever the layout sets.
        mClose.setVisibility(View.GONE);

        setListener();
        setupDebugClick();
    }

    /**
     * Ten taps with gaps under 3 seconds open the self-check dialog, because every tap reschedules
     * the reset. Taps at 0, 1, 2 ... 9 s reach 10, while a 3 s pause sets the count back to 0.
     */
    private void setupDebugClick() {
        mTvAppVersion.setOnClickListener(v -> {
            clickCount++;
            handler.removeCallbacks(resetClickCountRunnable);
            handler.postDelayed(resetClickCountRunnable, 3000);
            if (clickCount >= 10) {
                clickCount = 0;
                ModManager.getSelfCheckMod().showSelfCheckDialog(mContext);
            }
        });
    }

    /**
     * Opens the privacy policy URL from the init config in a PWebView on the same container, with
     * a dismiss callback that clears the guard.
     */
    private void showPrivacyWebView() {
        if (mPrivacyOpening) return;
        mPrivacyOpening = true;

        String url = DataManager.getInstance().getInitConfigBean().getPrivacyProtocolUrl();
        PWebView webView = new PWebView(mContext, mFrameLayout, url, "隐私政策", true, createPrivacyDismiss());
        webView.show();
    }

    /**
     * Wraps the owner's callback so mPrivacyOpening is cleared on dismiss. The extended variant is
     * kept so a DismissType from the web view still reaches the owner unchanged.
     */
    private DialogDismiss createPrivacyDismiss() {
        if (mDialogDismiss instanceof ExtendedDialogDismiss) {
            return new ExtendedDialogDismiss() {
                @Override
                public void dialogDismiss(DismissType type) {
                    mPrivacyOpening = false;
                    ((ExtendedDialogDismiss) mDialogDismiss).dialogDismiss(type);
                }
            };
        } else {
            // With no owner callback, closing the privacy view just empties the container.
            return () -> {
                mPrivacyOpening = false;
                if (mDialogDismiss != null) {
                    mDialogDismiss.dialogDismiss();
                } else if (mFrameLayout != null) {
                    mFrameLayout.removeAllViews();
                }
            };
        }
    }

    private void setListener() {
        mRlBindPhone.setOnClickListener(v -> {
            // Reads the phone at click time, so a phone bound since show() leads to the
            // change-phone view instead of the bind-phone view.
            if (!DataManager.getInstance().getGlobalUserInfo().getPhone().isEmpty()) {
                ChangePhoneView phoneView = new ChangePhoneView(mContext, mFrameLayout, "修改手机", false, mDialogDismiss);
                phoneView.show();
            } else {
                BindPhoneView bindPhoneView = new BindPhoneView(mContext, mFrameLayout, "绑定手机", false, mDialogDismiss);
                bindPhoneView.show();
            }
        });
        mRlRecoverPassword.setOnClickListener(v -> {
            RecoverPasswordView recoverPasswordView = new RecoverPasswordView(mContext, mFrameLayout, "修改密码", false, mDialogDismiss);
            recoverPasswordView.show();
        });
        mRlVerifyIdentity.setOnClickListener(v -> {
            // RealNameView gets its own callback: close() asks the owner to close everything and
            // dismiss() asks for a refresh. A plain DialogDismiss gets dialogDismiss() either way,
            // and with no owner only an error is logged.
            RealNameView realNameView = new RealNameView(mContext, mFrameLayout, "实名认证", false, null, new RealNameDialog.OnClickCallback() {
                @Override
                public void close() {
                    if (mDialogDismiss != null) {
                        if (mDialogDismiss instanceof ExtendedDialogDismiss) {
                            ((ExtendedDialogDismiss) mDialogDismiss).dialogDismiss(ExtendedDialogDismiss.DismissType.CLOSE_ALL);
                        } else {
                            mDialogDismiss.dialogDismiss();
                        }
                    } else {
                        Log.e("TAG", "mDialogDismiss is null");
                    }
                }

                @Override
                public void dismiss() {
                    if (mDialogDismiss != null) {
                        if (mDialogDismiss instanceof ExtendedDialogDismiss) {
                            ((ExtendedDialogDismiss) mDialogDismiss).dialogDismiss(ExtendedDialogDismiss.DismissType.REFRESH);
                        } else {
                            mDialogDismiss.dialogDismiss();
                        }
                    } else {
                        Log.e("TAG", "mDialogDismiss is null");
                    }
                }
            });
            realNameView.show();
        });
        mRlPrivacy.setOnClickListener(v -> {
            showPrivacyWebView();
        });

        // 为 mSpRlWallet 添加点击监听器
        mSpRlWallet.setOnClickListener(v -> {
            if (DataManager.getInstance().isHasVoucher()) {
                showVoucher();
            }
        });

        // The dialog's labels are swapped onto its buttons. The "other" button carries the confirm
        // text and performs the logout, while the confirm button carries the cancel text and only
        // closes the dialog.
        mExitView.setOnClickListener(v -> {
            SpDialog dialog = new SpDialog(mContext);
            dialog.setCancelIsGone(true);
            dialog.setTipText("确定退出登录么？");
            dialog.setCancelText("");
            dialog.setOtherText("确定");
            dialog.setConfimText("取消");
            dialog.setOnOhterListener(v1 -> {
                // The isShowing check stops a repeated tap from running the close and logout again
                // once the dialog is gone.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    if (mDialogDismiss != null) {
                        if (mDialogDismiss instanceof ExtendedDialogDismiss) {
                            ((ExtendedDialogDismiss) mDialogDismiss).dialogDismiss(ExtendedDialogDismiss.DismissType.CLOSE_ALL);
                        } else {
                            mDialogDismiss.dialogDismiss();
                        }
                    }
                    // Logout runs only after the owner has been told to close all views.
                    ComSDkManager.getInstance().logout();
                }
            });
            dialog.setOnConfirmListener(v2 -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
    }

    /**
     * The voucher page URL is the base URL plus the voucher path, with the current session id as a
     * query parameter; the web view gets no dismiss callback.
     */
    private void showVoucher() {
        String url = HttpConstant.BASE_URL + "/user/voucher/index" + "?session_id=" + DataManager.getInstance().getSessionId();
        PWebView webView = new PWebView(mContext, mFrameLayout, url, "代金券", true, null);
        webView.show();
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }
}
