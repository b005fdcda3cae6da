/*
 * Builds the account-registration form, wires its buttons and links, and sends a username/password
 * sign-up through ComSDkManager. Typing in both fields and tapping the register button (or the
 * keyboard send/done/enter key) runs register(). register() checks the input locally, then waits
 * for the async callback. On success it stores the account through SpDbManager, notifies the
 * OnRegisterCall and returns to the previous view. A checkbox toggles password visibility and asks
 * for confirmation before hiding. The agreement links open at most one web page at a time.
 */
package com.sp.mod.login.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.common.callback.RegisterCallback;
import com.sp.common.constants.HttpConstant;
import com.sp.common.db.SpDbManager;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.entity.resp.RegisterBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.SpWebViewManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CSSTextView;
import com.sp.common.view.SpDialog;
import com.sp.common.webview.WebViewDialogConfig;
import com.sp.mod.login.call.OnRegisterCall;
import com.sp.mod.login.manager.LoginManager;
import com.sp.sdk.utils.ToastUtils;

public class SPRegisterDialogView extends BaseView implements View.OnClickListener {
    private Activity mContext;
    private EditText mEtPassword;
    private TextView mBtnRegister;
    private OnRegisterCall mOnClickCallback;
    private EditText mEtUserName;
    private CheckBox check_box;
    private ImageView mBack;
    private CSSTextView mAgreement;
    private CheckBox mCbxJQProtocol;
    private TextView mBtnQuickRegister;
    private CheckBox mSpCbPrivacy;
    private int mIntoType =0;
    private ConfigBean mConfigBean;

    private boolean autoGenerateAcc;

    /**
     * initView must run before setListener, because the listeners attach to views that initView
     * looks up. mConfigBean is read only when a link is tapped, not here.
     */
    public SPRegisterDialogView(Activity context, int intoType) {
        super(context);
        mIntoType = intoType;
        autoGenerateAcc = intoType == 1;
        this.mContext = context;
        mConfigBean = DataManager.getInstance().getInitConfigBean();
        initView();
        setListener();
    }

    /**
     * The callback is assigned after this(context, 0) has built the views. It is used only from
     * click and network handlers, so it is in place before any of them run.
     */
    public SPRegisterDialogView(Activity context, OnRegisterCall onClickCallback) {
        this(context, 0);
        mOnClickCallback = onClickCallback;
    }

    /**
     * Tracks whether the password is currently shown. Its initializer runs before the constructor
     * body, so it is already true when initView and setListener execute.
     */
    private boolean isChecked = true;

    @Override
    protected void initView() {
        LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, "p_register"), this);
        mEtUserName = findViewById(XResourceUtil.getId(mContext, "et_register_username"));
        mEtPassword = findViewById(XResourceUtil.getId(mContext, "et_register_password"));
        mBtnRegister = findViewById(XResourceUtil.getId(mContext, "btn_register_register"));
        mBtnQuickRegister = findViewById(XResourceUtil.getId(mContext, "p_btn_quick_register"));
        mBack = findViewById(XResourceUtil.getId(mContext, "txt_register_back_login"));
        mAgreement = findViewById(XResourceUtil.getId(mContext, "txt_user_agreement"));

        // A transparent highlight stops the clickable agreement spans from flashing a coloured
        // background when tapped.
        mAgreement.setHighlightColor(Color.parseColor("#00000000"));
        // Both input fields get an action-mode callback that refuses to create a selection menu,
        // and long-click is turned off. Together these stop copy and paste on the username and
        // password.
        mEtUserName.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
        mEtPassword.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
        mEtUserName.setLongClickable(false);
        mEtPassword.setLongClickable(false);

        mAgreement.setTextArrColor("用户协议", Color.parseColor("#E4200B"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String text) {
                // The URL is read from the config at tap time. An empty value is handled by
                // openProtocol's fallback.
                openProtocol("用户协议", mConfigBean.getUserProtocolUrl());
            }
        });
        mAgreement.setTextArrColor("隐私协议", Color.parseColor("#E4200B"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String text) {
                openProtocol("隐私协议", mConfigBean.getPrivacyProtocolUrl());
            }
        });
        check_box = findViewById(XResourceUtil.getId(mContext, "check_box"));
        mSpCbPrivacy = findViewById(XResourceUtil.getId(mContext, "p_cb_privacy"));
    }

    /** 防重复打开协议H5，关闭后才能再次打开 */
    private boolean mProtocolOpening = false;

    /**
     * Ignores repeat taps while a page is open; only the dialog's onDismiss clears the flag. For
     * both links, a missing or empty URL falls back to BASE_URL + CUSTOMER_AGREEMENT.
     */
    private void openProtocol(String title, String url) {
        if (mProtocolOpening) return;
        mProtocolOpening = true;
        String finalUrl = TextUtils.isEmpty(url) ? HttpConstant.BASE_URL + HttpConstant.CUSTOMER_AGREEMENT : url;
        WebViewDialogConfig config = WebViewDialogConfig.create()
                .onDismiss(() -> mProtocolOpening = false);
        SpWebViewManager.startWebViewActivity(mContext,title,finalUrl,"","spsdk",false,null,false,false, config);
    }


    @Override
    protected void setListener() {
        mBtnRegister.setOnClickListener(this);
        check_box.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBtnQuickRegister.setOnClickListener(this);
        // Send, Done, or an Enter key-down all submit the form. Returning false lets the default
        // editor-action handling continue as well.
        mEtPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                if (mSpCbPrivacy.isChecked()) {
                    register();
                } else {
                    ToastUtils.toastShort(mContext, "请先同意用户协议和隐私协议。");
                }
            }
            return false;
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        // This check is a separate if, not part of the chain below. The register button therefore
        // also passes through the later comparisons, which simply do not match.
        if (v.getId() == XResourceUtil.getId(mContext, "btn_register_register")) {
            if (mSpCbPrivacy.isChecked()) {
                register();
            } else {
                ToastUtils.toastShort(mContext, "请先同意用户协议和隐私协议。");
            }
        }

        if (v.getId() == XResourceUtil.getId(mContext, "p_btn_custom")) {
            mEtPassword.setText("");
            mEtUserName.setText("");
        }

        if (v.getId() == XResourceUtil.getId(mContext, "p_btn_quick_register")) {
            // Quick registration is offered only when no last-login account is stored and the
            // privacy checkbox is ticked. The OnRegisterCall is told, then the view goes back.
            if (SpDbManager.getInstance().getLastLoginAccount() == null) {
                if (mSpCbPrivacy.isChecked()) {
                    mOnClickCallback.onQuickClickSuccess();
                    returnPreviousView();
                } else {
                    ToastUtils.toastShort(mContext, "请先同意用户协议和隐私协议。");
                }
            } else {
                ToastUtils.clientToastShort(mContext, "您已拥有账号，请直接登录。");
            }

        } else if (v.getId() == XResourceUtil.getId(mContext, "txt_register_back_login")) {
            backLogin();

        } else if (v.getId() == XResourceUtil.getId(mContext, "check_box")) {
            // The click has already toggled the checkbox when this runs. Example: the password is
            // shown (isChecked true) and the user taps, so the box becomes unchecked. The dialog
            // then appears: Confirm masks the password and sets isChecked false, while Cancel or
            // Other re-checks the box and leaves the password visible.
            if (!isChecked) {
                //选中状态 显示密码
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isChecked = true;
            } else if (isChecked) {
                //未选中状态 隐藏密码
                SpDialog dialog = new SpDialog(mContext);
                dialog.setCancelIsGone(true);
                dialog.setConfimText("确定");
                dialog.setCancelText("取消");
                dialog.setOtherText("取消");
                dialog.setTipText("隐藏密码将会无法保存您的账户信息到图片中,是否继续?");
                dialog.setOnCancelListener((View.OnClickListener) v1 -> {
                    dialog.dismiss();
                    check_box.setChecked(true);
                });
                dialog.setOnConfirmListener(v1 -> {
                    dialog.dismiss();
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = false;
                });
                dialog.setOnOhterListener(v1 -> {
                    dialog.dismiss();
                    check_box.setChecked(true);
                });
                dialog.show();
            }
        }
    }


    /**
     * Returning false from onCreateActionMode cancels the action mode, so no text-selection
     * toolbar appears. The other callbacks are never reached in practice.
     */
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }


    /**
     * The trimmed input is checked in order: empty username, then empty password, then a password
     * shorter than 6 characters. The first failure shows a toast and stops. For example, "abc12"
     * fails the length check and "abc123" passes. Only then is the network call made.
     */
    private void register() {
        final String username = mEtUserName.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.toastShort(mContext, "请输入您的账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShort(mContext, "请输入密码");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.toastShort(mContext, "密码少于六位数");
            return;
        }
        ComSDkManager.getInstance().register(mContext, username, password, new RegisterCallback() {
            @Override
            public void onSuccess(final RegisterBean registerBean) {
                // The result arrives on the caller's thread, so all UI work is moved onto the main
                // thread. A status of 0 means success; any other status shows the server message.
                mContext.runOnUiThread(() -> {
                    if (registerBean.getStatus() == 0) {
                        final boolean success = registerBean.getStatus() == 0;
                        // success is always true here, because this branch only runs when status
                        // is 0.
                        LoginManager.getInstance().trackEvent(registerBean.isRegister(), registerBean.isSend(), username, success);
                        registerComplete(registerBean, username, password);
                    } else {
                        showToast(registerBean.getMsg());
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                // showToast itself posts to the UI thread, so it can be called directly from this
                // callback.
                showToast(errorMsg);
            }
        });
    }

    private void registerComplete(RegisterBean registerBean, String username, String password) {
        showToast("注册成功，正在跳转至登录页..");
        // The new credentials are saved with the flag 1 before the callback fires. The login
        // screen reached next can therefore read the new account.
        SpDbManager.getInstance().saveLoginAccount(mContext, username, password, 1);
        mOnClickCallback.onRegisterSuccess();
        returnPreviousView();
    }


    /**
     * Wraps the toast in runOnUiThread so callers on any thread can show messages.
     */
    private void showToast(final String msg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toastShort(mContext, msg);
            }
        });
    }

    private void backLogin() {
        returnPreviousView();
    }

}
