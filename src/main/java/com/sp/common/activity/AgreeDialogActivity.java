/*
 * Shows a privacy-consent screen in front of the game, then launches the game activity named by
 * GAME_ACTIVITY in the asset file game_config.properties. onCreate reads the stored consent flag.
 * If the launcher is tapped while the task already exists and consent is stored, it hands straight
 * to the game. Otherwise it builds the views and asks ComSDkManager to load the config. The config
 * callback either starts the game or reveals the consent box. Agree starts the game, which also
 * stores consent. Refuse, once confirmed, ends the whole process.
 */
package com.sp.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.callback.ComResultCallback;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.SpWebViewManager;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XCommonUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CSSTextView;
import com.sp.common.view.SpAlertDialog;
import com.sp.common.webview.WebViewDialogConfig;
import com.sp.plugin.standard.BaseActivity;
import com.sp.sdk.utils.ToastUtils;

import java.util.Map;

/**
 * 用户隐私协议前置页面显示类
 * 如果游戏动态配置开关为开，则显示协议内容
 */
public class AgreeDialogActivity extends BaseActivity implements View.OnClickListener {

    /** 隐私协议文本控件 */
    private CSSTextView spTvPrivacyContent;
    /** 隐私协议容器 */
    private LinearLayout spLlPrivacyBox;

    /**
     * Agree and refuse buttons, bound in findViewById and wired to this activity in setListener.
     */
    private Button btnAgree, btnRefuse;

    /**
     * Host activity from getContext(); window, view and launch calls are routed through it rather
     * than through this object.
     */
    private Activity mActivity;

    /** 是否初始化配置 */
    private boolean isInitConfig = false;
    /** 之前是否同意协议, 默认false */
    private boolean isAgreeLoginScheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getContext();
        // requestWindowFeature must run before setContentView below, otherwise Android throws.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // 检查是否已经同意过隐私协议
        isAgreeLoginScheme = XPreferenceUtil.getPreference(mActivity, "isAgreeLoginScheme", false);
        
        // Not being task root while holding a MAIN/LAUNCHER intent means the icon was tapped while
        // the app's task already exists. With consent stored, continueGame brings the game forward
        // and this extra copy closes. Without consent it falls through and shows the screen.
        if (!mActivity.isTaskRoot()) {
            Intent intent = mActivity.getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                if (isAgreeLoginScheme) {
                    continueGame();
                    mActivity.finish();
                    SpLogUtil.i("onCreate enter isTaskRoot ignore recreating activity");
                    return;
                }
                SpLogUtil.i("隐私协议未同意，继续显示协议页面");
            }
            SpLogUtil.d("onCreate  enter isTaskRoot,but don't ignore recreating activity");
        } else {
            SpLogUtil.d("onCreate normal");
        }
        // The layout must be set before findViewById and setListener, which dereference these
        // views directly.
        setContentView(XResourceUtil.getLayoutId(mActivity,"p_agreement_activity"));
        findViewById();
        setListener();
        
        // 初始化配置
        ComSDkManager.getInstance().initConfig(mActivity, new ComResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // A result of 1 means the config loaded. Any other value leaves isInitConfig
                // false, so the agree button stays inert and only a toast appears.
                if (result == 1) {
                    initConfigResult();
                } else {
                    ToastUtils.toastLong(mActivity, "初始化失败");
                }
            }
        });
    }

    /**
     * Marks the config as ready, then chooses the path. Stored consent goes straight to startGame.
     * Otherwise an agreementConfirmationSwitch of 1 reveals the privacy box, and any other value
     * skips the dialog and starts the game, which still saves consent as true. Showing the box is
     * posted to the UI thread because it touches a view from the callback.
     */
    private void initConfigResult() {
        isInitConfig = true;
        
        // 已同意过协议则直接进入游戏
        if (isAgreeLoginScheme) {
            startGame();
            return;
        } 
            ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
            if (configBean.getAgreementConfirmationSwitch() != 1) {
                startGame();
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        spLlPrivacyBox.setVisibility(View.VISIBLE);
                    }
                });
            }
    }

    /**
     * Binds the views and attaches one click span per bracketed title. Each handler reads its URL
     * from the init config at click time, so the links use whatever config has loaded by then.
     */
    protected void findViewById() {
        // 隐私协议内容文本控件
        spTvPrivacyContent = findViewById(XResourceUtil.getId(mActivity,"sp_tv_privacy_content"));
        // 隐私协议容器
        spLlPrivacyBox = findViewById(XResourceUtil.getId(mActivity,"sp_ll_privacy_box"));

        // The bracketed titles in this text are the same strings passed to setTextArrColor below,
        // so change both together.
        spTvPrivacyContent.setText("\n" +
                "我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，请您在使用前，务必阅读《用户协议》以及《隐私协议》，以充分、完全了解我们对您的个人信息的处理规则。\n" +
                "若您是14周岁以下的未成年人，您需要和您的监护人（父母或其他监护人）共同仔细阅读《儿童隐私政策》，并在征得监护人同意后，使用我们的产品、服务或向我们提供信息。\n" +
                "如果您同意上述协议，请点击“同意”，开始游戏。\n" +
                "点击“拒绝”将直接退出游戏。");

        // A fully transparent highlight hides the tap flash on the clickable spans.
        spTvPrivacyContent.setHighlightColor(Color.parseColor("#00000000"));

        spTvPrivacyContent.setTextArrColor("《用户协议》",
                Color.parseColor("#E4200B"), new CSSTextView.OnClickSpan() {
                    @Override
                    public void onClick(String content) {
                        // 点击用户协议
                        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
                        SpLogUtil.d("configBean: " + configBean.toString());

                        openProtocol(content, configBean.getUserProtocolUrl());
                    }
                });

        spTvPrivacyContent.setTextArrColor("《隐私协议》",
                Color.parseColor("#E4200B"), new CSSTextView.OnClickSpan() {
                    @Override
                    public void onClick(String content) {
                        // 点击隐私协议
                        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
                        openProtocol(content, configBean.getPrivacyProtocolUrl());
                    }
                });

        spTvPrivacyContent.setTextArrColor("《儿童隐私政策》",
                Color.parseColor("#E4200B"), new CSSTextView.OnClickSpan() {
                    @Override
                    public void onClick(String content) {
                        // 点击儿童隐私政策
                        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
                        openProtocol(content, configBean.getChildrenPrivacyProtocolUrl());
                    }
                });

        btnAgree = findViewById(XResourceUtil.getId(mActivity,"btn_agree"));
        btnRefuse = findViewById(XResourceUtil.getId(mActivity,"btn_refuse"));
    }

    /** 是否正在打开隐私协议 */
    private boolean mProtocolOpening = false;

    /**
     * Opens one protocol page at a time. mProtocolOpening blocks repeat taps until the web view
     * dialog's onDismiss clears it. An empty or null URL falls back to BASE_URL +
     * CUSTOMER_AGREEMENT.
     */
    private void openProtocol(String title, String realUrl) {
        if (mProtocolOpening) return;
        mProtocolOpening = true;
        if (TextUtils.isEmpty(realUrl)) {
            realUrl = HttpConstant.BASE_URL + HttpConstant.CUSTOMER_AGREEMENT;
        }
        SpLogUtil.d("startWebViewActivity url: " + realUrl);
        
        // 创建WebView配置
        WebViewDialogConfig config = WebViewDialogConfig.create()
                .onDismiss(() -> mProtocolOpening = false);
                
        SpWebViewManager.startWebViewActivity(mActivity, "", realUrl, "", "spsdk",
                false, null, false, true, config);
    }

    /**
     * Passing 0, 0 to overridePendingTransition removes the exit animation whenever this screen
     * closes.
     */
    @Override
    public void finish() {
        super.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    protected void setListener() {
        btnRefuse.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
    }

    /**
     * IDs are resolved at runtime through XResourceUtil, so they are compared with if rather than
     * switch. Agree does nothing until isInitConfig is true.
     */
    public void onClick(View v) {
        if (v.getId() == XResourceUtil.getId(mActivity,"btn_agree")) {
            // 开始游戏逻辑处理
            if (isInitConfig) {
                startGame();
            }
        }

        if (v.getId() == XResourceUtil.getId(mActivity,"btn_refuse")) {
            // 取消授权
            SpAlertDialog.Builder builder = new SpAlertDialog.Builder(mActivity);
            // The labels are the reverse of the callbacks. The negative button carries the confirm
            // text and exits, while the positive button carries the cancel text and only
            // dismisses.
            builder.content("确定取消《用户协议》和《隐私协议》的授权吗，取消授权您将无法继续进行游戏，\n请确认是否取消授权并退出游戏。")
                    .cancelable(false)
                    .title("温馨提示")
                    .negativeText("确定")
                    .positiveText("取消")
                    .onNegative(new SpAlertDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(SpAlertDialog dialog, SpAlertDialog.DialogAction which) {
                            dialog.dismiss();
                            // Finishes every activity in the task, then kills the process and
                            // exits the VM, so nothing after this runs.
                            mActivity.finishAffinity();
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        }
                    })
                    .onPositive(new SpAlertDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(SpAlertDialog dialog, SpAlertDialog.DialogAction which) {
                            dialog.dismiss();
                        }
                    });

            builder.show();
        }
    }

    /**
     * Saves consent first, then loads the class named by GAME_ACTIVITY and starts it, forwarding
     * the startType int from the launching intent (default 0). This screen then finishes. If the
     * lookup or launch throws, the error is only printed and this screen stays open, with consent
     * already saved.
     */
    private void startGame() {
        XPreferenceUtil.savePreference(mActivity, "isAgreeLoginScheme", true);
        Map<?, ?> propAdInfo = XCommonUtil.getAssetPropConfig(mActivity, "game_config.properties");
        String activity = (String) propAdInfo.get("GAME_ACTIVITY");
        SpLogUtil.i("activity=", activity);
        try {
            Class cls = Class.forName(activity);
            Intent intent = new Intent(mActivity,
                    cls);
            intent.putExtra("startType", mActivity.getIntent().getIntExtra("startType", 0));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like startGame, but it does not save consent, forward startType or finish; the caller
     * finishes. CLEAR_TOP together with SINGLE_TOP brings an existing game activity in the task to
     * the front instead of stacking a new one.
     */
    private void continueGame() {
        SpLogUtil.e("执行continueGame");
        Map<?, ?> propAdInfo = XCommonUtil.getAssetPropConfig(mActivity, "game_config.properties");
        String activity = (String) propAdInfo.get("GAME_ACTIVITY");
        SpLogUtil.i("activity=", activity);
        try {
            Class cls = Class.forName(activity);
            Intent i = new Intent(mActivity, cls);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
