/*
 * Full-screen sidebar dialog of the floating-ball menu, with a fixed column of buttons and a
 * content area (fl_layout_parent). Each button loads a page into that area: personal center, gift
 * pack, privacy, customer service, community, messages or questionnaire. Setup runs through the
 * BaseDialog hooks loadLayout, findViewById, setListener and processLogic, and
 * updateForConfigurationChange replays them in that order. When the SpBox is enabled, processLogic
 * logs in to it, and the returned user bean supplies the token for the community and message
 * pages; otherwise the personal center opens at once. Showing the dialog stops sensor listening
 * and records it as the static showing instance; dismissing undoes both and restores the floating
 * ball.
 */
package com.sp.mod.floatwindow.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sp.common.callback.BoxLoginCallback;
import com.sp.common.callback.ExtendedDialogDismiss;
import com.sp.common.callback.SpResultCallback;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.BoxUserBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CustomerView;
import com.sp.common.view.SpDialog;
import com.sp.common.view.base.BaseDialog;
import com.sp.mod.floatwindow.manager.FloatManager;
import com.sp.mod.floatwindow.utils.SensorUtils;
import com.sp.mod.floatwindow.view.FeatureNotAvailableView;
import com.sp.mod.floatwindow.view.PWebView;
import com.sp.mod.floatwindow.view.PersonalCenterView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View Navigation view of pop-up global sidebar monitoring
 */
public class NavigationDialog extends BaseDialog {

    private Activity mContext;
    private LinearLayout mAccountLayout, mPackageLayout, mPrivacyLayout, mCustomLayout, mCircleLayout, mQuestionLayout, mCircleMsgLayout,mExitLayout;
    private ImageButton spTvCircleMark,spTvMsgMark,spTvQuestionMark;

    private RelativeLayout mCircleRlLayout,mQuestionRlLayout,mCircleMsgRlLayout;
    private FrameLayout mContentLayout;
    private ImageView mClose;
    private PersonalCenterView mPersonalCenterView;
    /**
     * Prevents the privacy page from being opened more than once at a time
     */
    private boolean mPrivacyOpening = false;
    /**
     * Gates close() only: while false, close() leaves the dialog open, but dismiss() and the close
     * button ignore this flag.
     */
    private boolean isRotationEnabled = true;


    private CircleImageView mHeadImageView;

    /**
     * Set only by a successful box login; while null, the community and message tabs open nothing.
     */
    private BoxUserBean mBoxUserBean;
    /**
     * Handed to the questionnaire page; it stays null unless setQuestionListener is called before
     * that tab is opened.
     */
    private SpResultCallback mQuestionListener;

    private TextView nikeNameText;

    public boolean isRotationEnabled() {
        return isRotationEnabled;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        isRotationEnabled = rotationEnabled;
    }
    private final static String CUSTOM_URL = "http://www11.53kf.com/webCompany.php?arg=YOUR_53KF_COMPANY_ID&style=1";

    /**
     * 持有当前正在显示的实例（用于横竖屏动态适配重建）
     */
    private static NavigationDialog sShowingDialog;

    /**
     * Non-null only between show() and dismiss(); a later show() of another instance replaces it.
     */
    public static NavigationDialog getShowingDialog() { return sShowingDialog; }

    public NavigationDialog(Activity context, boolean isVertical) {
        super(context, 1.0f, String.valueOf(XResourceUtil.getStyleId(context, "FullScreenDialogTheme")), true);
        // The Activity is kept because later steps need runOnUiThread and resource lookups by
        // name.
        this.mContext = context;

    }

    /**
     * Dismisses only while rotation is enabled, so calling setRotationEnabled(false) keeps the
     * dialog open against close().
     */
    public void close() {
        if (isRotationEnabled) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The static reference is set only after super.show() has put the window up; dismiss()
        // clears it and restarts sensor listening.
        sShowingDialog = this;
        // Cancel sensoring when displayed
        SensorUtils.getInstance().stopListening();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen Dialog: Remove the default title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content is set, because Android throws if a
        // feature is requested after setContentView, so it precedes super.onCreate.
        super.onCreate(savedInstanceState);
        // Ensure the window background is transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public void setQuestionListener(SpResultCallback questionListener) {
        SpLogUtil. i("设置了问卷调查结果回调");
        this.mQuestionListener = questionListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start, so the window is full size and immersive each time it becomes
        // visible.
        applyFullScreenWindowLayout();
    }

    /**
     * For horizontal and vertical switching: reload the layout, clear old child views, recreate subview
     */
    public void updateForConfigurationChange() {
        // The old personal center is destroyed before the layout is reinflated, because its views
        // live in the old content area; processLogic may build a new one.
        if (mPersonalCenterView != null) {
            mPersonalCenterView.destroy();
            mPersonalCenterView = null;
        }
        // Order matters: views must be found before listeners attach to them, and processLogic
        // reads the same fields. processLogic also repeats the box login or reopens the personal
        // center.
        loadLayout();
        findViewById();
        setListener();
        processLogic();
        applyFullScreenWindowLayout();
        // Refresh size and display after orientation switching
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().requestLayout();
        }
    }

    /**
     * Fill the window with full screen Dialog
     */
    private void applyFullScreenWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            // Both axes match the parent, so the dialog covers the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Hide the status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            // IMMERSIVE_STICKY lets the user swipe the hidden bars in briefly; they hide again on
            // their own without these flags being reset.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }
    @Override
    protected void loadLayout() {
        // Every id looked up in findViewById must exist in this layout; otherwise the field is
        // null and the visibility calls that follow throw.
        setContentView("p_float_navigation");
    }

    @Override
    protected void findViewById() {

        // Ids are resolved by resource name at run time, so renaming a view in the layout requires
        // changing the matching string here.
        mAccountLayout = findViewById((XResourceUtil.getId(mContext, "p_btn_account")));
        mPackageLayout = findViewById(XResourceUtil.getId(mContext, "p_btn_gift_package"));
        mPrivacyLayout = findViewById(XResourceUtil.getId(mContext, "p_btn_privacy"));
        mCustomLayout = findViewById(XResourceUtil.getId(mContext, "p_btn_custom"));
        mCircleLayout = findViewById(XResourceUtil.getId(mContext, "p_ll_circle"));
        mQuestionLayout = findViewById(XResourceUtil.getId(mContext, "p_ll_question"));
        mCircleMsgLayout = findViewById(XResourceUtil.getId(mContext, "p_ll_msg"));
        mCircleRlLayout = findViewById(XResourceUtil.getId(mContext, "p_rl_circle"));
        mQuestionRlLayout = findViewById(XResourceUtil.getId(mContext, "p_rl_question"));
        mCircleMsgRlLayout = findViewById(XResourceUtil.getId(mContext, "p_rl_msg"));
        nikeNameText = findViewById((XResourceUtil.getId(mContext, "p_tv_usernick")));
        mExitLayout = findViewById(XResourceUtil.getId(mContext, "p_btn_exit"));
        mContentLayout = findViewById(XResourceUtil.getId(mContext, "fl_layout_parent"));
        mClose = findViewById(XResourceUtil.getId(mContext, "p_iv_head_hide"));
        mHeadImageView = findViewById(XResourceUtil.getId(mContext, "p_iv_head_box"));

        spTvCircleMark = findViewById(XResourceUtil.getId(mContext, "p_tv_circle_mark"));
        spTvMsgMark = findViewById(XResourceUtil.getId(mContext, "p_tv_msg_mark"));
        spTvQuestionMark = findViewById(XResourceUtil.getId(mContext, "p_tv_question_mark"));
        // Without the SpBox, the community, message, nickname and avatar views are hidden; the
        // questionnaire tab stays visible either way.
        if (DataManager.getInstance().getInitConfigBean().isShowSpBox()) {
            mCircleLayout.setVisibility(View.VISIBLE);
            mCircleMsgLayout.setVisibility(View.VISIBLE);
            nikeNameText.setVisibility(View.VISIBLE);
            mHeadImageView.setVisibility(View.VISIBLE);
        }else{
            mCircleLayout.setVisibility(View.GONE);
            mCircleMsgLayout.setVisibility(View.GONE);
            nikeNameText.setVisibility(View.GONE);
            mHeadImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

        mAccountLayout.setOnClickListener(v -> showPersonalCenterView("设置"));

        mPackageLayout.setOnClickListener(v -> {
            // Does nothing while SDK params are unset, because the gift URL needs the game id.
            if (DataManager.getInstance().getSdkParams() != null) {
                showGiftPackageWebView(DataManager.getInstance().getSdkParams().getGameId());
            }
        });

        mPrivacyLayout.setOnClickListener(v -> showPrivacyWebView());

        mCustomLayout.setOnClickListener(v -> showCustomWebView(CUSTOM_URL, "联系客服"));

        // Besides what dismiss() does, FloatManager is initialised with this Activity before the
        // ball is recreated at its last position.
        mClose.setOnClickListener(v -> {
            dismiss();
            // 弹出全局的悬浮球
            FloatManager.getInstance().init(mContext);
            FloatManager.getInstance().recreateAtLastPosition();
        });

        mCircleRlLayout.setOnClickListener(v -> {
            // Each tab handler sets all three marks, so exactly one tab mark is selected at a
            // time.
            spTvCircleMark.setSelected(true);
            spTvMsgMark.setSelected(false);
            spTvQuestionMark.setSelected(false);
            showCircleWebView();
        });
        mCircleMsgRlLayout.setOnClickListener(v -> {
            spTvCircleMark.setSelected(false);
            spTvMsgMark.setSelected(true);
            spTvQuestionMark.setSelected(false);
            showWbMsgWebView();
        });

        mQuestionRlLayout.setOnClickListener(v->{
            spTvCircleMark.setSelected(false);
            spTvMsgMark.setSelected(false);
            spTvQuestionMark.setSelected(true);
            showQuestionWebView();
        });

        mExitLayout.setOnClickListener(v->{

            // The other button, labelled confirm, closes the prompt and this dialog and then logs
            // out. The confirm button, labelled cancel, only closes the prompt, and the cancel
            // button is hidden.
            SpDialog dialog = new SpDialog(mContext);

            dialog.setCancelIsGone(true);

            dialog.setTipText("确定退出登录么？");

            dialog.setCancelText("");
            dialog.setOtherText("确定");
            dialog.setConfimText("取消");
            dialog.setOnOhterListener(v1 -> {
                // The isShowing check makes a repeated tap after the prompt has closed do nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dismiss();
                    ComSDkManager.getInstance().logout();
                }
            });

            dialog.setOnConfirmListener(v12 -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });


    }

    @Override
    protected void processLogic() {
        // With the SpBox enabled, the first page waits for the box login; otherwise the personal
        // center opens at once.
        if(DataManager.getInstance().getInitConfigBean().isShowSpBox() ){
            mCircleLayout.setVisibility(View.VISIBLE);
            mCircleMsgLayout.setVisibility(View.VISIBLE);
            // The login result may arrive off the main thread, which is why the UI work below is
            // posted through mContext.runOnUiThread.
            ComSDkManager.getInstance().boxLogin(mContext, new BoxLoginCallback() {
                        @Override
                        public void onSuccess(BoxUserBean boxUserBean) {
                            // The user bean is stored before the avatar check, so the community
                            // and message tabs work even when nothing is drawn here.
                            mBoxUserBean = boxUserBean;
                            String avatarUrl = boxUserBean.getUser().getAvatar();
                            String nickName = "昵称： " + boxUserBean.getUser().getNickname();

                            // Nickname, avatar and the opening of the community page all sit
                            // inside this check, so an empty avatar URL opens no page here.
                            if (!TextUtils.isEmpty(avatarUrl)) {
                                // 确保在主线程中更新UI
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!TextUtils.isEmpty(nickName)) {
                                                nikeNameText.setText(nickName);
                                                nikeNameText.setVisibility(View.VISIBLE);
                                            }

                                            // 加载头像
                                            Glide.with(mContext)
                                                    .load(avatarUrl)
                                                    .into(mHeadImageView);

                                            // Marks the community tab to match the page that opens
                                            // next.
                                            spTvCircleMark.setSelected(true);

                                            showCircleWebView();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            SpLogUtil.i("box login failed: " + errorMsg);
                            mContext.runOnUiThread(() -> showPersonalCenterView("设置"));
                        }
                    }
            );
        }else{
            showPersonalCenterView("设置");
        }
    }

    public void showPersonalCenterView(String title) {
        // Each call builds a new PersonalCenterView in the content area and stores it in the
        // field, replacing any earlier one.
        mPersonalCenterView = new PersonalCenterView(mContext, mContentLayout, title, new ExtendedDialogDismiss() {
            @Override
            public void dialogDismiss(DismissType dismissType) {

                // The current view is destroyed in every case before the dismiss type is handled.
                mPersonalCenterView.destroy();

                // CLOSE_ALL closes the whole dialog and CLOSE only empties the content area. Any
                // other type, including REFRESH from the no-argument callback, rebuilds a fresh
                // personal center on the UI thread.
                switch (dismissType) {
                    case CLOSE_ALL:
                        mPersonalCenterView.destroy();

                        dismiss();

                        break;
                    case CLOSE:
                        mContentLayout.removeAllViews();
                        break;
                    default:
                        mContext.runOnUiThread(() -> {
                            showPersonalCenterView("设置");
                        });
                        break;
                }
            }

            @Override
            public void dialogDismiss() {
                dialogDismiss(DismissType.REFRESH);
            }
        });
        mPersonalCenterView.show();
    }

    /**
     * Show gift packages
     *
     * @param gameId Game ID
     */
    public void showGiftPackageWebView(String gameId) {
        // Example: with game id "42", the URL is BASE_URL + GAME_GIFT + "42?sdk=3".
        String url = HttpConstant.BASE_URL + HttpConstant.GAME_GIFT + gameId + "?sdk=3";
        PWebView pWebView = new PWebView(mContext, mContentLayout, url, "礼包", true, null);
        pWebView.show();
    }

    /**
     * Display personal SP box message
     */
    private void showWbMsgWebView() {
        if (mBoxUserBean != null) {
            // Parameters are joined with '&', so the message URL must already carry a query
            // string. Example: base "m?a=1" with token "t" and topic 7 gives
            // "m?a=1&token=t&topic_id=7".
            String url = DataManager.getInstance().getSpBoxBean().getMessageUrl() + "&" +
                    "token=" + mBoxUserBean.getAccessToken() + "&" +
                    "topic_id=" + DataManager.getInstance().getSpBoxBean().getTopicId();
            PWebView pWebView = new PWebView(mContext, mContentLayout, url, "", false, null);
            pWebView.show();
        }

    }

    /**
     * Show questionnaire survey
     */
    public void showQuestionWebView() {
        String questionUrl = DataManager.getInstance().getInitConfigBean().getQuestionUrl();
        // A null or empty URL shows a not-available page under the questionnaire title instead of
        // a web view.
        if (TextUtils.isEmpty(questionUrl)) {
            new FeatureNotAvailableView(mContext, mContentLayout, "问卷调查", true).show();
        } else {
            SpLogUtil.i("显示问卷调查");
            // The questionnaire result goes to mQuestionListener, which may be null.
            new PWebView(mContext, mContentLayout, questionUrl, "", false, mQuestionListener, null).show();
        }
    }

    /**
     * Show community
     */
    private void showCircleWebView() {
        if (mBoxUserBean != null) {
            // Same URL scheme as the message page, built from the home URL instead.
            String url = DataManager.getInstance().getSpBoxBean().getHomeUrl() + "&" +
                    "token=" + mBoxUserBean.getAccessToken() + "&" +
                    "topic_id=" + DataManager.getInstance().getSpBoxBean().getTopicId();
            PWebView pWebView = new PWebView(mContext, mContentLayout, url, "", false, null);
            pWebView.show();
        }


    }

    /**
     * Show privacy policy
     */
    private void showPrivacyWebView() {
        // A second tap while the privacy page is open is ignored. The flag is cleared when that
        // page closes or when the dialog is dismissed.
        if (mPrivacyOpening) return;
        mPrivacyOpening = true;
        
        String url = DataManager.getInstance().getInitConfigBean().getPrivacyProtocolUrl();
        // When the page closes, its callback clears the flag and empties the content area.
        PWebView pWebView = new PWebView(mContext, mContentLayout, url, "隐私政策", true, () -> {
            mPrivacyOpening = false;
            if (mContentLayout != null) {
                mContentLayout.removeAllViews();
            }
        });
        pWebView.show();
    }



    private void showCustomWebView(String url, String titleName) {
        new CustomerView(mContext, mContentLayout, titleName, null).show();
    }


    @Override
    public void dismiss() {
        // Cleanup runs after super.dismiss() and undoes show(): it resets the privacy flag so the
        // page can open next time, and it clears the static instance. It then restores the
        // floating ball at its last position and resumes sensor listening.
        super.dismiss();

        mPrivacyOpening = false;
        sShowingDialog = null;

        FloatManager.getInstance().recreateAtLastPosition();
        // Resume sensing after closing
        SensorUtils.getInstance().startListening();
    }

    @Override
    public void onClick(View v) {

    }
}
