/*
 * Shows a placeholder page in the supplied FrameLayout. It replaces the container's content with
 * the p_feature_not_available layout, sets the title, and shows a progress bar for one second
 * before hiding it. Only show does any work here.
 */
package com.sp.mod.floatwindow.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sp.common.utils.XResourceUtil;
import com.sp.mod.base.IViewBase;

public class FeatureNotAvailableView implements IViewBase {
    private Activity mContext;
    private FrameLayout mFrameLayout;
    private TextView mTitle;
    private ProgressBar progressBar;
    private ImageView mClose;
    private String mTxtTitle;
    private boolean mIsShow;


    public FeatureNotAvailableView(Activity mContext, FrameLayout mFrameLayout, String txtTitle, boolean isShow) {
        this.mFrameLayout = mFrameLayout;
        this.mContext = mContext;
        this.mTxtTitle = txtTitle;
        this.mIsShow = isShow;
    }

    @Override
    public void show() {

        // Without a container, nothing is inflated or scheduled.
        if (mFrameLayout == null) return;

        mFrameLayout.removeAllViews();

        View mContentView = LayoutInflater.from(mFrameLayout.getContext()).inflate(XResourceUtil.getLayoutId(mContext, "p_feature_not_available"), mFrameLayout, false);
        mTitle = mContentView.findViewById(XResourceUtil.getId(mContext, "include")).findViewById(XResourceUtil.getId(mContext, "tv_title"));
        progressBar = mContentView.findViewById(XResourceUtil.getId(mContext, "progressBar"));
        mTitle.setText(mTxtTitle);

        // The hide is scheduled before addView, but it runs 1000 ms later, after the view is
        // attached.
        performAsyncOperation();

        mFrameLayout.addView(mContentView);

    }

    private void performAsyncOperation() {
        // A main-looper Handler makes the hide touch the view on the UI thread, whichever thread
        // called show.
        progressBar.setVisibility(View.VISIBLE);
        // 模拟异步操作
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);
    }


    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }


}
