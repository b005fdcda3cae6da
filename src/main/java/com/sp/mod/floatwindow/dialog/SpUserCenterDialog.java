/*
 * Shows a full-screen user-center dialog with the signed-in user's account details and a side list
 * of features, and swaps web pages or feature views into a content container inside the panel.
 * show() dismisses any showing customer-service dialog, records this instance in a static field
 * and stops SensorUtils listening. dismiss() restores the account page, clears the static field,
 * recreates the float button and starts sensor listening again. updateForConfigurationChange
 * replays loadLayout, findViewById, setListener and processLogic in that order, then resizes the
 * window. Child views report back through two ExtendedDialogDismiss callbacks, and the cached box
 * login bean and the mPrivacyOpening guard are shared across handlers.
 */
package com.sp.mod.floatwindow.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.base.utils.XDevicesUtil;
import com.sp.base.utils.XScreenUtil;
import com.sp.common.callback.BoxLoginCallback;
import com.sp.common.callback.ExtendedDialogDismiss;
import com.sp.common.callback.SpResultCallback;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.BoxUserBean;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.entity.resp.UserBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.ModManager;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CustomerDialog;
import com.sp.common.view.RealNameDialog;
import com.sp.common.view.RealNameView;
import com.sp.common.view.SpDialog;
import com.sp.common.view.base.BaseDialog;
import com.sp.mod.floatwindow.manager.FloatManager;
import com.sp.mod.floatwindow.utils.SensorUtils;
import com.sp.mod.floatwindow.view.BindPhoneView;
import com.sp.mod.floatwindow.view.ChangePhoneView;
import com.sp.mod.floatwindow.view.FeatureNotAvailableView;
import com.sp.mod.floatwindow.view.PWebView;

/**
 * 用户中心弹窗
 */
public class SpUserCenterDialog extends BaseDialog {

    /**
     * Host Activity, used for resource lookups by name, screen metrics, posting login callbacks to
     * the UI thread, and finishing the task on exit.
     */
    private final Activity mContext;
    public SpUserCenterDialog(Activity context,boolean matchParent) {
        // The style id is resolved from its resource name through XResourceUtil, as are all
        // layouts and view ids in this dialog.
        super(context, 1.0f, String.valueOf(XResourceUtil.getStyleId(context, "FullScreenDialogTheme")), true);
        mContext = context;
    }

    // ==================== 全局引用 ====================
    private BoxUserBean mBoxUserBean;

    /**
     * mRootLayout is the full-screen backdrop whose click dismisses the dialog; mPanelLayout is
     * the panel that applyPanelSize resizes and that swallows clicks so they do not reach the
     * backdrop.
     */
    private View mRootLayout;
    private View mPanelLayout;

    private TextView mUserNameText;

    /**
     * Shows either "未绑定" or the masked phone number; it is looked up again each time the account
     * content is re-inflated.
     */
    private TextView mUserPhoneText;

    private TextView mUserIdCardText;

    /**
     * Privacy entry; its visibility comes from getBuoyPrivacyProtocol in switchFloatBtn.
     */
    private RelativeLayout mPrivacyLayout;

    /**
     * mExitView ends the whole game process after confirmation, while mSwitchAccountView logs out
     * of the current account.
     */
    private TextView mExitView;
    private TextView mSwitchAccountView;

    /**
     * Tapping the avatar returns the content container to the account page.
     */
    private ImageView mIvUser;

    /**
     * Tapping either version label ten times, with less than three seconds between taps, opens the
     * self-check dialog.
     */
    private TextView mTvAppVersion;
    private TextView mTvSdkVersion;

    // ==================== 浮标功能控件 ====================
    private View mGiftLayout;
    /**
     * Float feature entries, each shown or hidden from the init config in findViewById and
     * switchFloatBtn.
     */
    private View mVipLayout;
    private View mCircleLayout;
    private View mCircleMsgLayout;
    private View mQuestionLayout;
    private View mWelfareLayout;

    /**
     * When false, close() does nothing; dismiss() itself does not read this flag.
     */
    private boolean isRotationEnabled = true;

    // ==================== 账号中心控件 ====================
    private RelativeLayout mBindPhoneLayout;
    /**
     * Disabled by refreshUserInfo once the user has an id card on record.
     */
    private RelativeLayout mVerifyIdentityLayout;

    // ==================== 左侧功能列表 ====================
    private View mCustomLayout;

    // ==================== 内容区域 ====================
    private FrameLayout mContentLayout;

    /**
     * 用户中心操作区容器
     * 默认显示账号中心内容，点击左侧功能后替换为H5或功能弹窗
     */
    private FrameLayout mUserCenterContentContainer;

    private  static final String CUSTOM_URL = "http://www11.53kf.com/webCompany.php?arg=YOUR_ARG_ID&style=1";

    // ==================== 问卷调查结果回调 ====================
    private SpResultCallback mQuestionListener;

    // ==================== 弹窗条配置 ====================
    /**
     * 竖屏时用户中心面板高度需扣除的间距
     */
    private static final int PANEL_TOP_MARGIN_DP = 60;

    /**
     * Stops the privacy page from being opened twice in a row; cleared again by clearing or
     * restoring the content, by dismissal, and by the content dismiss callback.
     */
    private boolean mPrivacyOpening = false;

    /**
     * 外部访问用户中心Dialog实例
     */
    private static SpUserCenterDialog sShowingDialog;

    // ==================== 生命周期 ====================

    public static SpUserCenterDialog getShowingDialog() {
        // Non-null only between show() and dismiss() of a dialog.
        return sShowingDialog;
    }

    public boolean isRotationEnabled() {
        return isRotationEnabled;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.isRotationEnabled = rotationEnabled;
    }

    public void close() {
        // Unlike dismiss(), close() respects the rotation flag.
        if (isRotationEnabled) this.dismiss();
    }

    @Override
    public void show() {
        // Dismisses any showing customer-service dialog first so this dialog does not open on top
        // of it.
        clearOtherDialog();
        super.show();
        sShowingDialog = this;
        // Sensor listening stays paused while the dialog is showing; dismiss() restarts it.
        SensorUtils.getInstance().stopListening();
    }

    private void clearOtherDialog() {
        CustomerDialog.dismissShowingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own backdrop visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sizing runs in onStart, when the content views exist, so applyPanelSize can find
        // mPanelLayout.
        applyFullScreenWindowLayout();
    }

    /**
     * 方向变化时重建布局并根据当前窗口尺寸重新设置大小
     */
    public void updateForConfigurationChange() {
        // 重新加载视图布局
        loadLayout();
        // After loadLayout replaces the content view, the old field references point at detached
        // views, so lookups, listeners and data binding are all redone before the window is
        // resized.
        findViewById();
        setListener();
        processLogic();
        applyFullScreenWindowLayout();
        Window window = getWindow();
        // Asks for a new layout pass so the recomputed panel size takes effect.
        if (window != null) window.getDecorView().requestLayout();
    }

    private void applyFullScreenWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen, and the system UI flags below hide the status and
            // navigation bars in sticky immersive mode.
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            // 系统导航栏设置
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE            // 内容布局固定，避免过渡
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //布局延伸到导航栏所占空间（但不隐藏导航栏）类似状态栏那样
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE           // 弱化系统栏图标
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION       // 隐藏系统导航栏（仅点击屏幕会显示）
                            | View.SYSTEM_UI_FLAG_FULLSCREEN            // 隐藏系统状态栏（内容会延伸覆盖状态栏）
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY      // 沉浸式，系统隐藏导航/状态栏后，点击屏幕临时显示，一定时间后自动重新隐藏
            );
        }
        // The panel size depends on the current screen size, so it is recomputed every time the
        // window layout is applied.
        applyPanelSize();
    }

    private void applyPanelSize() {
        // Returns early when the content views have not been found yet or the panel has no layout
        // params.
        if (mPanelLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = mPanelLayout.getLayoutParams();
        if (params == null) {
            return;
        }
        //获取屏幕的宽度和高度
        int width = XScreenUtil.getWidthMetrics(mContext);
        // A square screen counts as portrait, because the check is height >= width.
        int height = XScreenUtil.getHeightMetrics(mContext);
        //用户中心面板的宽高
        boolean isPortrait = height >= width;

        if (isPortrait) {
            // Portrait changes only the height. Example: a 2400 px high screen at density 3 gives
            // a 180 px margin and a 2220 px panel.
            int topMarginPx = XScreenUtil.dip2px(mContext, PANEL_TOP_MARGIN_DP);
            int panelHeight = height - topMarginPx;
            // Skips resizing when the margin would use up the whole height.
            if (panelHeight <= 0) {
                return;
            }
            params.height = panelHeight;
        } else {
            // Landscape changes only the width, to half the screen. Example: 2400 px wide gives a
            // 1200 px panel.
            int panelWidth = width / 2;
            if (panelWidth <= 0) {
                return;
            }
            params.width = panelWidth;
        }
        // The modified params are set back on the view so the new size is applied.
        mPanelLayout.setLayoutParams(params);
    }


    @Override
    protected void loadLayout() {
        setContentView("nsp_user_center");
    }

    @Override
    protected void findViewById() {

        // Every id is resolved by name at run time; a view whose id is not in the layout comes
        // back null.
        mRootLayout = findViewById(XResourceUtil.getId(mContext, "nsp_user_center_root"));
        mPanelLayout = findViewById(XResourceUtil.getId(mContext, "nsp_user_center_panel"));
        mContentLayout = findViewById(XResourceUtil.getId(mContext, "fl_layout_parent"));
        mUserCenterContentContainer = findViewById(XResourceUtil.getId(mContext, "nsp_user_center_content_container"));

        // 查找浮标按钮控件
        mGiftLayout = findViewById(XResourceUtil.getId(mContext, "p_btn_gift_package"));
        mVipLayout = findViewById(XResourceUtil.getId(mContext, "p_btn_vip"));
        mCircleLayout = findViewById(XResourceUtil.getId(mContext, "p_rl_circle"));
        mCircleMsgLayout = findViewById(XResourceUtil.getId(mContext, "p_rl_msg"));
        mQuestionLayout = findViewById(XResourceUtil.getId(mContext, "p_rl_question"));
        mWelfareLayout = findViewById(XResourceUtil.getId(mContext, "p_btn_welfare_qrcode"));

        mUserNameText = findViewById(XResourceUtil.getId(mContext, "txt_user_name"));

        mIvUser = findViewById(XResourceUtil.getId(mContext, "p_iv_user"));

        // The account views are looked up in their own method because restoreAccountContent
        // re-inflates them and has to find them again.
        findAccountContentViews();

        if (mContentLayout != null) {
            // The secondary overlay stays hidden until showRealNameView opens it.
            mContentLayout.setVisibility(View.GONE);
        }

        // 初始化配置
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();

        // 圈子/消息功能开关
        if (configBean == null || !configBean.isShowSpBox()) {
            // Circle and message entries are both hidden when no config is loaded or isShowSpBox
            // is false.
            if (mCircleLayout != null) mCircleLayout.setVisibility(View.GONE);
            if (mCircleMsgLayout != null) mCircleMsgLayout.setVisibility(View.GONE);
        }

        // 问卷调查可用性
        if (configBean == null || configBean.getQuestionUrl() == null || configBean.getQuestionUrl().isEmpty()) {
            // The questionnaire entry is hidden when the config or its URL is missing or empty.
            if (mQuestionLayout != null) mQuestionLayout.setVisibility(View.GONE);
        }

        // 福利开关
        if (mWelfareLayout != null) {
            // Welfare and VIP default to hidden: they appear only with a non-empty QR URL, or with
            // getBuoyVip exactly 1.
            if (configBean != null && !TextUtils.isEmpty(configBean.getBenefitCustomerServiceQrcodeUrl())) {
                mWelfareLayout.setVisibility(View.VISIBLE);
            } else {
                mWelfareLayout.setVisibility(View.GONE);
            }
        }

        // VIP开关
        if (mVipLayout != null) {
            if (configBean != null && configBean.getBuoyVip() == 1) {
                mVipLayout.setVisibility(View.VISIBLE);
            } else {
                mVipLayout.setVisibility(View.GONE);
            }
        }

        // 浮标开关
        switchFloatBtn();
    }

    /**
     * 根据配置开关显示浮标控件
     */
    private void switchFloatBtn() {
        // These entries default the opposite way: they stay visible when the config is null and
        // are hidden only by a flag of exactly 0, so a flag of 2 still shows them.
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();

        if (mGiftLayout != null) {
            if (configBean != null && configBean.getBuoyGift() == 0) {
                mGiftLayout.setVisibility(View.GONE);
            } else {
                mGiftLayout.setVisibility(View.VISIBLE);
            }
        }

        // mPrivacyLayout and mCustomLayout come from findAccountContentViews, which must have run
        // before this method.
        if (mPrivacyLayout != null) {
            if (configBean != null && configBean.getBuoyPrivacyProtocol() == 0) {
                mPrivacyLayout.setVisibility(View.GONE);
            } else {
                mPrivacyLayout.setVisibility(View.VISIBLE);
            }
        }

        if (mCustomLayout != null) {
            if (configBean != null && configBean.getBuoyKefu() == 0) {
                mCustomLayout.setVisibility(View.GONE);
            } else {
                mCustomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListener() {


        // Backdrop clicks dismiss the dialog, and clicks inside the panel are consumed.
        setOutsideDismissListener();

        mGiftLayout.setOnClickListener(v -> {
            // Without SDK params there is no game id, so the gift tap does nothing.
            if (DataManager.getInstance().getSdkParams() == null) {
                return;
            }
            String gameId = DataManager.getInstance().getSdkParams().getGameId();
            showGiftPackageWebView(gameId);
        });

        mVipLayout.setOnClickListener(v -> {
            showVipWebView();
        });

        mCircleLayout.setOnClickListener(v -> {
            showCircleWebView();
        });

        mCircleMsgLayout.setOnClickListener(v -> {
            showWbMsgWebView();
        });

        mQuestionLayout.setOnClickListener(v -> {
            showQuestionWebView();
        });

        mWelfareLayout.setOnClickListener(v -> {
            showWelfareWebView();
        });

        mIvUser.setOnClickListener(v -> {
            // 返回主页
            restoreAccountContent();
        });

        // Account listeners are attached in their own method so restoreAccountContent can reattach
        // them after re-inflating.
        setAccountContentListeners();
    }

    private void setOutsideDismissListener() {
        if (mRootLayout != null) {
            mRootLayout.setOnClickListener(v -> dismiss());
        }

        // 拦截面板内点击，避免触发外部关闭
        if (mPanelLayout != null) {
            // The empty listener consumes taps inside the panel so they never reach the backdrop's
            // dismiss listener.
            mPanelLayout.setOnClickListener(v -> {
            });
        }
    }

    private void findAccountContentViews() {
        // After restoreAccountContent these fields point at the newly inflated account views, not
        // at the ones removed from the container.
        mBindPhoneLayout = findViewById(XResourceUtil.getId(mContext, "rl_user_safe_setting"));
        mVerifyIdentityLayout = findViewById(XResourceUtil.getId(mContext, "rl_identity_verification"));
        mPrivacyLayout = findViewById(XResourceUtil.getId(mContext, "p_rl_privacy"));
        mCustomLayout = findViewById(XResourceUtil.getId(mContext, "p_btn_custom"));
        mUserPhoneText = findViewById(XResourceUtil.getId(mContext, "txt_user_safe_setting_next"));
        mUserIdCardText = findViewById(XResourceUtil.getId(mContext, "txt_rl_identity_verification_next"));
        mExitView = findViewById(XResourceUtil.getId(mContext, "txt_exit"));
        mSwitchAccountView = findViewById(XResourceUtil.getId(mContext, "tv_change_account"));
        mTvAppVersion = findViewById(XResourceUtil.getId(mContext, "tv_app_version"));
        mTvSdkVersion = findViewById(XResourceUtil.getId(mContext, "tv_sdk_version"));
    }

    private void setAccountContentListeners() {
        // If any of these views is missing, no account listener is attached; the version labels
        // are not part of this check.
        if (mBindPhoneLayout == null
                || mVerifyIdentityLayout == null
                || mPrivacyLayout == null
                || mCustomLayout == null
                || mExitView == null
                || mSwitchAccountView == null) {
            return;
        }

        mBindPhoneLayout.setOnClickListener(v -> showPhoneView());

        // Real-name verification opens in the separate mContentLayout overlay, not in the content
        // container.
        mVerifyIdentityLayout.setOnClickListener(v -> {
            showRealNameView();
        });

        mPrivacyLayout.setOnClickListener(v -> {
            // 显示隐私条款
            showPrivacyWebView();
        });

        mCustomLayout.setOnClickListener(v -> {
            // 显示客服中心
            showCustomWebView("客服中心");
        });

        mExitView.setOnClickListener(v -> showExitConfirm());

        mSwitchAccountView.setOnClickListener(v -> {
            // This dialog is dismissed before the logout confirmation appears, so the confirmation
            // stands on its own.
            dismiss();
            showLogoutConfirm();
        });

        mTvAppVersion.setOnClickListener(v -> showCheckDialog());
        mTvSdkVersion.setOnClickListener(v -> showCheckDialog());
    }

    // ==================== 自检 ====================

    private int clickCount = 0;//记录点击次数
    /**
     * The handler is created on the thread that builds the dialog and is used only to schedule the
     * click-count reset.
     */
    private Handler handler = new Handler();

    private Runnable resetClickCountRunnable = new Runnable() {
        @Override
        public void run() {
            // 重置点击次数
            clickCount = 0;
        }
    };

    private void showCheckDialog() {
        // Each tap pushes the pending reset three seconds further out. Example: ten taps, each
        // less than three seconds apart, reach 10; a three-second pause resets the count to 0.
        clickCount++;
        // 取消之前的重置任务，避免误判
        handler.removeCallbacks(resetClickCountRunnable);
        // 延迟重置任务，3秒内未完成连续点击则重置
        handler.postDelayed(resetClickCountRunnable, 3000);
        // 检查是否达到连续点击次数
        if (clickCount >= 10) {
            // The count is reset before the self-check dialog opens, so another ten taps are
            // needed to open it again.
            clickCount = 0;
            ModManager.getSelfCheckMod().showSelfCheckDialog(mContext);
        }
    }

    // ==================== 业务逻辑 ====================

    @Override
    protected void processLogic() {
        // 展示用户信息
        refreshUserInfo();
        // 登录圈子/消息
        loginSpBoxIfNeeded(null);
    }

    // ==================== 公开方法 ====================

    public void setQuestionListener(SpResultCallback questionListener) {
        SpLogUtil.i("设置了问卷调查结果回调");
        this.mQuestionListener = questionListener;
    }

    /**
     * 显示礼包页面
     */
    public void showGiftPackageWebView(String gameId) {
        // The game id is appended directly to the gift path, followed by a fixed sdk query
        // parameter.
        String url = HttpConstant.BASE_URL + HttpConstant.GAME_GIFT + gameId + "?sdk=3";
        // The container is emptied before each new view is shown into it, so pages do not stack.
        clearUserCenterContent();
        new PWebView(mContext, mUserCenterContentContainer, url, "礼包", true, mUserCenterContentDismiss).show();
    }

    /**
     * 显示问卷调查WebView
     */
    public void showQuestionWebView() {
        String questionUrl = DataManager.getInstance().getInitConfigBean().getQuestionUrl();
        clearUserCenterContent();
        if (!TextUtils.isEmpty(questionUrl)) {
            SpLogUtil.i("显示问卷调查");
            // The questionnaire page gets mQuestionListener, so its result goes to the callback
            // set through setQuestionListener.
            new PWebView(mContext, mUserCenterContentContainer, questionUrl, "", false, mQuestionListener, mUserCenterContentDismiss).show();
        } else {
            // A missing URL shows a placeholder view in place of an empty page.
            new FeatureNotAvailableView(mContext, mUserCenterContentContainer, "问卷调查", true).show();
        }
    }

    /**
     * 显示福利WebView
     */
    public void showWelfareWebView() {
        ConfigBean initConfigBean = DataManager.getInstance().getInitConfigBean();
        // A null config gives a null URL, which takes the placeholder branch below.
        String welfareWebUrl = initConfigBean == null ? null : initConfigBean.getBenefitCustomerServiceQrcodeUrl();
        clearUserCenterContent();
        if (!TextUtils.isEmpty(welfareWebUrl)) {
            SpLogUtil.i("显示福利");
            PWebView pWebView = new PWebView(mContext, mUserCenterContentContainer, welfareWebUrl, "福利", true, mUserCenterContentDismiss);
            // The welfare page is the only one here that forces a white background on PWebView.
            pWebView.setForceWhiteBackground(true);
            pWebView.show();
        } else {
            new FeatureNotAvailableView(mContext, mUserCenterContentContainer, "福利", true).show();
        }
    }

    /**
     * 显示VIP WebView
     */
    public void showVipWebView() {
        ConfigBean initConfigBean = DataManager.getInstance().getInitConfigBean();
        String webUrl = initConfigBean != null && initConfigBean.getVipCenter() != null
                ? initConfigBean.getVipCenter().getUrl() : null;
        if (!TextUtils.isEmpty(webUrl)) {
            // An empty game id is used when no SDK params exist.
            String gameId = DataManager.getInstance().getSdkParams() == null
                    ? "" : DataManager.getInstance().getSdkParams().getGameId();
            String sessionId = DataManager.getInstance().getSessionId();
            // Ensures exactly one separator before the added parameters. Example: "/vip" becomes
            // "/vip?game_id=12&session_id=ab", and "/vip?" gains no second "?".
            if (!webUrl.endsWith("?")) {
                webUrl += "?";
            }
            // safeString turns null into "", so both parameters are always present even when a
            // value is unknown.
            webUrl += "game_id=" + safeString(gameId) + "&session_id=" + safeString(sessionId);
        }
        clearUserCenterContent();
        if (!TextUtils.isEmpty(webUrl)) {
            SpLogUtil.i("显示会员");
            new PWebView(mContext, mUserCenterContentContainer, webUrl, "会员", true, mUserCenterContentDismiss).show();
        } else {
            new FeatureNotAvailableView(mContext, mUserCenterContentContainer, "会员", true).show();
        }
    }

    /**
     * 显示手机号管理界面
     */
    private void showPhoneView() {
        UserBean userInfo = DataManager.getInstance().getGlobalUserInfo();
        // Returns without clearing the container when there is no user; otherwise picks the bind
        // view for an empty phone and the change view for an existing one.
        if (userInfo == null) {
            return;
        }
        clearUserCenterContent();
        String phone = safeString(userInfo.getPhone());
        if (TextUtils.isEmpty(phone)) {
            new BindPhoneView(mContext, mUserCenterContentContainer, "绑定手机", true, mUserCenterContentDismiss).show();
        } else {
            new ChangePhoneView(mContext, mUserCenterContentContainer, "修改手机", true, mUserCenterContentDismiss).show();
        }
    }

    /**
     * 显示实名认证界面
     */
    private void showRealNameView() {
        // 判断是否实名
        UserBean userInfo = DataManager.getInstance().getGlobalUserInfo();
        // Already verified users get no view; refreshUserInfo also disables this row in that case.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdCard())) {
            return;
        }
        showContent();
        // The overlay's close maps to CLOSE, which hides it, and its dismiss maps to REFRESH,
        // which refreshes the user info and then hides it.
        new RealNameView(mContext, mContentLayout, "实名认证", true, null, new RealNameDialog.OnClickCallback() {
            @Override
            public void close() {
                mDialogDismiss.dialogDismiss(ExtendedDialogDismiss.DismissType.CLOSE);
            }



            @Override
            public void dismiss() {
                mDialogDismiss.dialogDismiss(ExtendedDialogDismiss.DismissType.REFRESH);
            }
        }).show();
    }

    private void showPrivacyWebView() {
        // A second tap while the privacy page is open is ignored.
        if (mPrivacyOpening) {
            return;
        }

        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean == null) {
            showFeatureNotAvailable("隐私政策");
            return;
        }
        String privacyUrl = configBean.getPrivacyProtocolUrl();
        clearUserCenterContent();
        // The flag is set after clearUserCenterContent, because clearing resets it to false.
        mPrivacyOpening = true;
        new PWebView(mContext, mUserCenterContentContainer, privacyUrl, "隐私政策", true, mUserCenterContentDismiss).show();
    }

    /**
     * 显示客服中心
     */
    private void showCustomWebView(String title) {
        // The customer-service dialog is shown before this one closes; a later show() of this
        // dialog dismisses it again.
        CustomerDialog.show(mContext,false,title);
        dismiss();
    }

    /**
     * 显示圈子WebView
     */
    private void showCircleWebView() {
        // The config switch is checked here so a disabled community shows a placeholder instead of
        // silently doing nothing in loginSpBoxIfNeeded.
        if (!DataManager.getInstance().getInitConfigBean().isShowSpBox()) {
            showFeatureNotAvailable("圈子");
            return;
        }
        // Logs in on first use and opens the page only after a bean is available.
        loginSpBoxIfNeeded(this::showCircleWebViewAfterLogin);
    }

    private void showCircleWebViewAfterLogin() {
        // Without a login bean no page is opened.
        if (mBoxUserBean == null) {
            return;
        }
        // The token and topic id are joined with "&", so the home URL is expected to already carry
        // a query string.
        String url = DataManager.getInstance().getSpBoxBean().getHomeUrl() + "&token=" + mBoxUserBean.getAccessToken() + "&topic_id=" + DataManager.getInstance().getSpBoxBean().getTopicId();
        clearUserCenterContent();
        new PWebView(mContext, mUserCenterContentContainer, url, "", false, mUserCenterContentDismiss).show();
    }

    /**
     * 显示消息WebView
     */
    private void showWbMsgWebView() {
        if (!DataManager.getInstance().getInitConfigBean().isShowSpBox()) {
            showFeatureNotAvailable("消息");
            return;
        }
        loginSpBoxIfNeeded(this::showWbMsgWebViewAfterLogin);
    }

    private void showWbMsgWebViewAfterLogin() {
        if (mBoxUserBean == null) {
            return;
        }
        String url = DataManager.getInstance().getSpBoxBean().getMessageUrl() + "&token=" + mBoxUserBean.getAccessToken() + "&topic_id=" + DataManager.getInstance().getSpBoxBean().getTopicId();
        clearUserCenterContent();
        new PWebView(mContext, mUserCenterContentContainer, url, "", false, mUserCenterContentDismiss).show();
    }

    /**
     * 登录圈子/消息账号（延迟登录模式）
     */
    private void loginSpBoxIfNeeded(Runnable afterLogin) {
        // With the community disabled or no config loaded this returns without ever calling afterLogin.
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean == null || !configBean.isShowSpBox()) {
            return;
        }
        // A cached bean is reused, so each dialog instance logs in at most once successfully.
        if (mBoxUserBean != null) {
            if (afterLogin != null) {
                afterLogin.run();
            }
            return;
        }
        // Login is asynchronous; results are posted with runOnUiThread before any view is touched.
        ComSDkManager.getInstance().boxLogin(mContext, new BoxLoginCallback() {
            @Override
            public void onSuccess(BoxUserBean bean) {
                mBoxUserBean = bean;
                // processLogic passes null, so the login made when the dialog opens only caches
                // the bean.
                if (afterLogin != null) {
                    mContext.runOnUiThread(afterLogin);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure placeholder appears only when a page was requested, not for the
                // login made when the dialog opens.
                if (afterLogin != null) {
                    mContext.runOnUiThread(() -> showFeatureNotAvailable("社区"));
                }
            }
        });
    }

    private void showFeatureNotAvailable(String title) {
        // The placeholder replaces whatever the content container showed before.
        clearUserCenterContent();
        new FeatureNotAvailableView(mContext, mUserCenterContentContainer, title, true).show();
    }

    private void showExitConfirm() {
        // The "other" button, labelled "确定", performs the exit; the confirm button, labelled "取消",
        // only closes the prompt.
        SpDialog spDialog = new SpDialog(mContext);

        spDialog.setCancelIsGone(true);
        spDialog.setTipText("确定退出游戏么？");
        spDialog.setCancelText("");
        spDialog.setOtherText("确定");
        spDialog.setConfimText("取消");
        spDialog.setOnOhterListener(v -> {
            if (spDialog.isShowing()) {
                spDialog.dismiss();
                dismiss();
                // Finishes every activity in the task, then kills the process and exits the VM.
                mContext.finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        spDialog.setOnConfirmListener(v -> {
            if (spDialog.isShowing()) {
                spDialog.dismiss();
            }
        });
        spDialog.show();
    }

    private void showLogoutConfirm() {
        SpDialog spDialog = new SpDialog(mContext);
        spDialog.setCancelIsGone(true);
        spDialog.setTipText("确定退出当前账号么？");
        spDialog.setCancelText("");
        spDialog.setOtherText("确定");
        spDialog.setConfimText("取消");
        spDialog.setOnOhterListener(v -> {
            if (spDialog.isShowing()) {
                spDialog.dismiss();
                dismiss();
                // The confirm prompt and this dialog are both closed before logout is requested.
                ComSDkManager.getInstance().logout();
            }
        });
        spDialog.setOnConfirmListener(v -> {
            if (spDialog.isShowing()) {
                spDialog.dismiss();
            }
        });
        spDialog.show();
    }

    /**
     * 刷新用户展示信息
     */
    private void refreshUserInfo() {
        UserBean userInfo = DataManager.getInstance().getGlobalUserInfo();
        // With no user, every label keeps its previous text.
        if (userInfo == null) return;

        // 用户 账号 - 设置为用户名
        mUserNameText.setText(safeString(userInfo.getUsername()));

        String phone = safeString(userInfo.getPhone());
        // 手机号绑定状态显示
        if (mUserPhoneText != null) {
            if (TextUtils.isEmpty(phone)) {
                mUserPhoneText.setText("未绑定");
            } else {
                // The phone number is masked before display.
                mUserPhoneText.setText(maskPhone(phone));
            }
        }

        String idCard = safeString(userInfo.getIdCard());
        // 实名认证状态显示，已认证时禁用点击
        if (mUserIdCardText != null && mVerifyIdentityLayout != null) {

            if (TextUtils.isEmpty(idCard)) {
                mUserIdCardText.setText("未认证");
                // The row stays tappable only while the user is unverified.
                mVerifyIdentityLayout.setEnabled(true);
            } else {
                mUserIdCardText.setText("已认证");
                mVerifyIdentityLayout.setEnabled(false);
            }
        }

        if (mTvAppVersion != null) {
            mTvAppVersion.setText("APP版本号: " + XDevicesUtil.getVersionName(mContext));
        }
        if (mTvSdkVersion != null) {
            // The SDK version is read from the base config under the key "SDK_VERSION".
            mTvSdkVersion.setText("SDK版本号: " + ConfigManager.getBaseConfigValueByKey("SDK_VERSION"));
        }
    }


    // ==================== 弹窗关闭回调 ====================

    private final ExtendedDialogDismiss mDialogDismiss = new ExtendedDialogDismiss() {
        @Override
        public void dialogDismiss(DismissType event) {
            // Used by the real-name overlay: CLOSE_ALL hides it and dismisses the dialog, CLOSE
            // only hides it, and any other event refreshes user info before hiding.
            switch (event) {
                case CLOSE_ALL:
                    hideContent();
                    dismiss();
                    break;
                case CLOSE:
                    hideContent();
                    break;
                default:
                    refreshUserInfo();
                    hideContent();
                    break;
            }
        }
    };

    private final ExtendedDialogDismiss mUserCenterContentDismiss = new ExtendedDialogDismiss() {
        @Override
        public void dialogDismiss(DismissType event) {
            // Every event resets the privacy guard and brings back the account page; only
            // CLOSE_ALL also dismisses the dialog.
            mPrivacyOpening = false;
            switch (event) {
                case CLOSE_ALL:
                    restoreAccountContent();
                    dismiss();
                    break;
                case CLOSE:
                    restoreAccountContent();
                    break;
                default:
                    restoreAccountContent();
                    break;
            }
        }
    };


    // ==================== 私有方法 ====================

    /**
     * 清空操作区内容，避免显示上一次内容
     */
    private void clearUserCenterContent() {
        // Clearing also resets the privacy guard, so any new page lifts the block on the privacy
        // entry.
        mPrivacyOpening = false;
        if (mUserCenterContentContainer != null) {
            mUserCenterContentContainer.removeAllViews();
        }
    }

    /**
     * Replaces whatever the container shows with a freshly inflated account page, then rebinds its
     * views, listeners and user info.
     */
    private void restoreAccountContent() {
        mPrivacyOpening = false;
        if (mUserCenterContentContainer == null) {
            return;
        }

        mUserCenterContentContainer.removeAllViews();
        // The page is inflated with the container as parent but not attached, so it gets the
        // container's layout params, and is then added explicitly.
        View accountContent = LayoutInflater.from(mUserCenterContentContainer.getContext())
                .inflate(XResourceUtil.getLayoutId(mContext, "nsp_user_center_account_content"), mUserCenterContentContainer, false);
        mUserCenterContentContainer.addView(accountContent);
        findAccountContentViews();
        setAccountContentListeners();
        refreshUserInfo();
    }

    private void showContent() {
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideContent() {
        if (mContentLayout != null) {
            // Removes the overlay's child views so a later showRealNameView starts empty.
            mContentLayout.removeAllViews();
            mContentLayout.setVisibility(View.GONE);
        }
    }

    private String maskPhone(String phone) {
        // Numbers shorter than seven characters are returned unchanged. Example: "12345678901"
        // becomes "123****8901".
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    @Override
    public void dismiss() {
        // Teardown runs inside try, so an exception is logged and the cleanup after the block
        // still runs.
        try {
            mPrivacyOpening = false;
            hideContent();
            // The account page is restored before closing, so the next show starts on it.
            restoreAccountContent();
            super.dismiss();
        } catch (Exception e) {
            Log.e("SpUserCenterDialog", "dismiss error", e);
        }
        // The static reference is cleared even when teardown failed.
        sShowingDialog = null;
        // The float button is recreated at its last position once the dialog is gone.
        FloatManager.getInstance().recreateAtLastPosition();
        SensorUtils.getInstance().startListening();
    }

    @Override
    public void onClick(View v) {

    }

    private String safeString(String value) {
        // Maps null to "" so callers can test with TextUtils and build strings without a literal
        // "null".
        return value == null ? "" : value;
    }


}
