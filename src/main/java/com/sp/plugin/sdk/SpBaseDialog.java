/*
 * Base dialog whose theme, layouts, ids and animations are looked up by resource name through
 * XResourceUtil. In onCreate it may set an orientation-specific window animation, then runs the four
 * subclass hooks in fixed order through initView. After that it sizes and places the window from
 * mMatchParent, screen direction, screen-size tiers and mScale. Views looked up in the later hooks
 * exist only if loadLayout has set the content view.
 */
package com.sp.plugin.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sp.base.utils.XScreenUtil;
import com.sp.common.utils.XResourceUtil;

import java.util.Objects;

public abstract class SpBaseDialog extends Dialog implements View.OnClickListener {
    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    /**
     * Multiplier on the dip base sizes and height formulas. The match-parent constructor sets it
     * to 1 only when mMatchParent is false, and the match-parent sizing branch never reads it.
     */
    protected float mScale;
    protected boolean mMatchParent;
    protected int gravity_direction = Gravity.CENTER;
    protected boolean showAnimation;

    private Context mContext;

    public SpBaseDialog(Context mContext, float mScale, boolean showAnimation) {
        super(mContext, XResourceUtil.getStyleId(mContext, "sp_DialogStyle"));
        XResourceUtil.getStyleId(mContext, "sp_DialogStyle");
        this.mScale = mScale;
        this.mContext = mContext;
        this.showAnimation = showAnimation;
    }

    public SpBaseDialog(Context mContext, float mScale, String style, boolean showAnimation) {
        // The style string is parsed as a numeric resource id; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        super(mContext, Integer.parseInt(style));
        this.mScale = mScale;
        this.mContext = mContext;
        this.showAnimation = showAnimation;
    }

    public SpBaseDialog(Context mContext, boolean mMatchParent, boolean showAnimation) {
        super(mContext, XResourceUtil.getStyleId(mContext, "sp_DialogStyle"));
        XResourceUtil.getStyleId(mContext, "sp_DialogStyle");
        this.mMatchParent = mMatchParent;
        this.mContext = mContext;
        this.showAnimation = showAnimation;

        if (!mMatchParent)
            this.mScale = 1f;
    }


    public SpBaseDialog(Context mContext, float mScale, int gravity_direction, boolean showAnimation) {
        super(mContext, XResourceUtil.getStyleId(mContext, "sp_DialogStyle"));
        XResourceUtil.getStyleId(mContext, "sp_DialogStyle");
        this.mScale = mScale;
        this.gravity_direction = gravity_direction;
        this.mContext = mContext;
        this.showAnimation = showAnimation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The animation is chosen from the orientation at creation time and is not updated on
        // later rotation.
        if (showAnimation)
            setAnimation();


        initView();
        Window dialogWindow = this.getWindow();

        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);//去掉自带圆角黑色背景的代码
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Match-parent uses the full display metrics for both dimensions and ignores mScale.
        if (mMatchParent) {
            lp.width = XScreenUtil.getWidthMetrics(getContext());
            lp.height = XScreenUtil.getHeightMetrics(getContext());
        } else if (XScreenUtil.getScreenDirection(getContext()) == 1) {
            // 小屏幕宽固定
            int scrW = XScreenUtil.getScreenWidth(getContext());
            // Width comes from screen-width tiers: for example, scrW 800 gives dip2px(420 *
            // mScale) and scrW 600 gives dip2px(380 * mScale).
            if (scrW >= 720) {
                lp.width = XScreenUtil.dip2px(getContext(),420 * mScale);
            } else if (scrW >= 480) {
                lp.width = XScreenUtil.dip2px(getContext(),380 * mScale);
            } else
                lp.width = XScreenUtil.getWidthMetrics(getContext()) * 9 / 10;

            // Height follows the already scaled width and multiplies by mScale again; a width of
            // 840 px with mScale 1 gives (int)(840 * 1.0667) = 896.
            lp.height = (int) (lp.width * 1.066666666666666666666666666666f * mScale);
        } else {
            // 大屏幕高固定
            int scrH = XScreenUtil.getScreenHeight(getContext());
            // In the other direction the height is tiered the same way, and below 480 it is 88% of
            // the metric height times mScale.
            if (scrH >= 720) {
                lp.height = XScreenUtil.dip2px(getContext(),420 * mScale);
            } else if (scrH >= 480) {
                lp.height = XScreenUtil.dip2px(getContext(),380 * mScale);
            } else
                lp.height = (int) (XScreenUtil.getHeightMetrics(getContext()) * 0.88f * mScale);
            // Width here is always half the metric width, e.g. 1920 * 8 / 16 = 960, independent of
            // mScale.
            lp.width = XScreenUtil.getWidthMetrics(getContext()) * 8 / 16;
        }

        lp.gravity = gravity_direction;
        dialogWindow.setAttributes(lp);
        // 点空白处不消失
        setCanceledOnTouchOutside(false);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    private void initView() {
        loadLayout();
        findViewById();
        setListener();
        processLogic();
    }


    /**
     * 通过字符串加载layout
     *
     * @param layoutName layout 资源名
     */
    public void setContentView(String layoutName) {

        // Lets subclasses load a layout by resource name inside loadLayout, resolved against the
        // dialog's own context.
        int layoutId = XResourceUtil.getLayoutId(this.getContext(), layoutName);

        super.setContentView(layoutId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }


    /**
     * Overload taking an id name, separate from the abstract no-argument findViewById hook, which
     * subclasses can implement with calls to this.
     */
    public View findViewById(String idName) {

        int id = XResourceUtil.getId(this.getContext(), idName);
        return super.findViewById(id);
    }

    private void setAnimation() {
        // Only landscape and portrait get an animation; any other orientation value leaves the
        // theme's default.
        int currentOrientation = this.getContext().getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            Objects.requireNonNull(getWindow()).setWindowAnimations(XResourceUtil.getStyleId(
                    mContext, "LandscapeDialogAnimation"));
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            Objects.requireNonNull(getWindow()).setWindowAnimations(XResourceUtil.getStyleId(
                    mContext, "PortraitDialogAnimation"));
        }
    }

    private void setAnimation(int orientation) {
        Objects.requireNonNull(getWindow()).setWindowAnimations(XResourceUtil.getStyleId(
                mContext, "PortraitDialogAnimation"));
    }

}
