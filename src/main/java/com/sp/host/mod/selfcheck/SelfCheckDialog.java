/*
 * Dialog with three tabs, api, parameters and ad. Each tab lists SelfCheckResult items from a
 * SelfCheckModule, drawn by a SelfCheckView inside a container layout. Construction loads the
 * layout, binds the views, shows the api tab and then wires the tab clicks. Each click turns the
 * chosen tab green and the others black, then rebuilds the container. The ad tab is visible only
 * if AccessManager reports the ad flag when the dialog is built.
 */
package com.sp.host.mod.selfcheck;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sp.host.mod.selfcheck.view.SelfCheckView;
import com.sp.common.utils.XResourceUtil;
import com.sp.plugin.sdk.SpBaseDialog;

import java.util.Collections;
import java.util.List;

/**
 * 描述: 自检dialog
 */
public class SelfCheckDialog extends SpBaseDialog {

    private FrameLayout mSelfCheckContainer;
    private SelfCheckModule selfCheckModule;
    private TextView mTxtApi;
    private TextView mTxtParameters;
    private TextView mTxtAd;
    private SelfCheckView mSelfCheckView;
    private Activity mContext;
    private ImageView mIvClose;

    public SelfCheckDialog(Activity activity) {
        super(activity, false, true);
        this.mContext = activity;
        // The order matters: the layout must be set before views are looked up, and setListener
        // uses the fields that findViewById assigns.
        loadLayout();
        findViewById();
        setListener();
    }

    @Override
    protected void loadLayout() {
        setContentView(XResourceUtil.getLayoutId(mContext, "p_dialog_self_check"));
    }

    @Override
    protected void findViewById() {
        mSelfCheckContainer = findViewById(XResourceUtil.getId(mContext, "self_check_container"));
        mTxtApi = findViewById(XResourceUtil.getId(mContext, "txt_api"));
        mTxtParameters = findViewById(XResourceUtil.getId(mContext, "txt_parameters"));
        mTxtAd = findViewById(XResourceUtil.getId(mContext, "txt_ad"));
        // This must be created before the first showLoginContent call just below, which reads its
        // results.
        selfCheckModule = new SelfCheckModule(mContext);
        mIvClose = findViewById(XResourceUtil.getId(mContext, "img_close"));
        mTxtApi.setTextColor(Color.GREEN);
        showLoginContent(CheckConstant.TYPE_API);
        // The flag is read once, so changing it later does not show or hide the tab on a dialog
        // already built.
        if (AccessManager.getInstance().isAd()) {
            mTxtAd.setVisibility(View.VISIBLE);
        } else {
            mTxtAd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Each tab handler colors only its own label green before reloading the content for its
        // type.
        mTxtApi.setOnClickListener(v -> {
            mTxtApi.setTextColor(Color.GREEN);
            mTxtAd.setTextColor(Color.BLACK);
            mTxtParameters.setTextColor(Color.BLACK);
            showLoginContent(CheckConstant.TYPE_API);
        });
        mTxtParameters.setOnClickListener(v -> {
            mTxtApi.setTextColor(Color.BLACK);
            mTxtAd.setTextColor(Color.BLACK);
            mTxtParameters.setTextColor(Color.GREEN);
            showLoginContent(CheckConstant.TYPE_PARAMETERS);
        });
        mTxtAd.setOnClickListener(v -> {
            mTxtApi.setTextColor(Color.BLACK);
            mTxtAd.setTextColor(Color.GREEN);
            mTxtParameters.setTextColor(Color.BLACK);
            showLoginContent(CheckConstant.TYPE_AD);
        });
        mIvClose.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void processLogic() {

    }




    @Override
    public void onClick(View v) {

    }

    private void showLoginContent(String type) {
        // The container is cleared first, so an empty result or an exception leaves it blank
        // instead of showing the previous tab.
        mSelfCheckContainer.removeAllViews();
        try {
            List<SelfCheckResult> strings = getResultsByType(type);
            if (strings == null || strings.isEmpty()) {
                return;
            }
            for (SelfCheckResult item : strings) {
                // Failed items are only logged; they are still passed to the view with the rest.
                if (!item.isPassed()) {
                    Log.e("spsdk", item.getName() + " failed" + "请仔细阅读对接文档");
                }
            }
            // Each tab switch builds a new SelfCheckView and replaces the stored one.
            mSelfCheckView = new SelfCheckView(mContext, mSelfCheckContainer, strings);
            mSelfCheckView.showSelfCheckView();
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from the module or the view are logged, and the dialog stays open.
            Log.e("getResultsByType", "Error occurred while getting results by type", e);
        }
    }

    private List<SelfCheckResult> getResultsByType(String type) {
        switch (type) {
            case CheckConstant.TYPE_API:
                return selfCheckModule.getAccessStatusDetails();
            case CheckConstant.TYPE_AD:
                return selfCheckModule.getLogsDetails();
            case CheckConstant.TYPE_PARAMETERS:
                return selfCheckModule.getParamsDetails();
            default:
                // An unknown type gives an empty list, which makes showLoginContent stop after
                // clearing.
                return Collections.emptyList();
        }
    }


    // Toast提示
    private void showToast(final String text) {
        // post queues the toast on the container's message queue, so it runs on the UI thread
        // whichever thread calls this.
        mSelfCheckContainer.post(() -> Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show());
    }

    private void hideDialog() {
        hide();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 显示自检dialog
     */
    public static void showSelfCheckDialog(Context context) {
        // The context must be an Activity, otherwise the cast throws ClassCastException. The
        // dialog is built and shown in one step.
        new SelfCheckDialog((Activity) context).show();
    }

}
