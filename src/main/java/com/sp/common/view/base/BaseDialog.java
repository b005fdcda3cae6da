/*
 * Supplies a template for dialogs: subclasses provide the layout, views, listeners and logic, and
 * this class sizes the window from screen size and orientation. onCreate removes the title, may
 * pick an orientation-specific animation, runs the four hooks in a fixed order and only then sizes
 * the window. Layouts and view ids can be passed as names and are resolved through XResourceUtil.
 * Concrete subclasses must also implement onClick.
 */
package com.sp.common.view.base;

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

public abstract class BaseDialog extends Dialog implements View.OnClickListener{
    protected float mScale;
    private Context mContext;
    protected int gravity_direction = Gravity.CENTER;
    protected boolean mMatchParent;
    protected boolean showAnimation;


    public BaseDialog(Context context, float scale,int gravity_direction,boolean showAnimation) {
        super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        this.mScale = scale;
        this.gravity_direction = gravity_direction;
        this.mContext = context;
        this.showAnimation = showAnimation;
    }

    /**
     * 根据style样式初始化弹窗
     * @param context
     * @param scale
     * @param style
     * @param showAnimation
     */
    public BaseDialog(Context context, float scale, String style,boolean showAnimation){
        // The style string is parsed as a decimal resource id, so a style name throws
        // NumberFormatException. Gravity stays at its centered default.
        super(context, Integer.parseInt(style));
        this.mScale =scale;
        this.mContext = context;
        this.showAnimation = showAnimation;
    }

    public BaseDialog(Context context, float scale,boolean showAnimation) {
        super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        this.mScale = scale;
        this.mContext = context;
        this.showAnimation = showAnimation;
    }


    public BaseDialog(Context context, boolean matchParent, boolean showAnimation) {
        super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        this.mMatchParent = matchParent;
        this.mContext = context;
        this.showAnimation = showAnimation;
        // mScale is used only by the sizing path that is not full screen, so it stays 0 when
        // matchParent is true.
        if (!matchParent) {
            this.mScale = 1.0f;//如果不是MATCH_PARENT,scale为1.0
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, which happens later in
        // loadLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if(showAnimation) {
            setAnimation();
        }
        initView();
        setLayoutParams();
    }

    /**
     * 初始化View
     */

    private void initView() {
        // loadLayout must set the content view first, because the later hooks look up views from
        // it.
        this.loadLayout();
        this.findViewById();
        this.setListener();
        this.processLogic();
    }

    public void setContentView(String layoutResID) {
        super.setContentView(XResourceUtil.getLayoutId(getContext(), layoutResID));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public View findViewById(String id) {
        return super.findViewById(XResourceUtil.getId(getContext(), id));
    }

    /**
     * 加载布局文件
     */

    protected abstract void loadLayout();

    /**
     * 加载控件
     */

    protected abstract void findViewById();

    /**
     * 设置监听
     */

    protected abstract void setListener();


    /**
     * 处理业务逻辑，状态顯示等
     */

    protected abstract void processLogic();


    /**
     * 界面初始化后，再动态设置窗口大小等属性
     */

    private void setLayoutParams() {
        //拿到Dialog参数
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full-screen mode takes the display metrics and dims what is behind the dialog to 60%.
        // The other mode clears dimming and sizes the window by orientation.
        if (mMatchParent) {
            lp.width = XScreenUtil.getWidthMetrics(this.getContext());
            lp.height = XScreenUtil.getHeightMetrics(this.getContext());
            lp.dimAmount = 0.6f;
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // 1 为竖屏
            if (XScreenUtil.getScreenDirection(getContext()) == 1) {
                int screenWidth = XScreenUtil.getScreenWidth(this.getContext());
                // Portrait width depends on screen width: 720 or more uses 420 dp times mScale,
                // 480 to 719 uses 380 dp times mScale, and anything smaller takes nine tenths of
                // the width metrics without mScale, so 400 gives 360.
                if (screenWidth >= 720) {
                    int dp = 420;
                    lp.width = XScreenUtil.dip2px(this.getContext(), mScale * dp);
                } else if (screenWidth >= 480) {
                    int dp = 380;
                    lp.width = XScreenUtil.dip2px(this.getContext(), mScale * dp);
                } else {
                    lp.width = (XScreenUtil.getWidthMetrics(this.getContext())) * 9 / 10;
                }
                // mScale applies again here: a width of 900 at scale 1.0 gives a height of 960.
                lp.height = (int) (lp.width * (16.0f / 15.0f) * mScale);
            } else {
                int screenHeight = XScreenUtil.getScreenHeight(this.getContext());
                if (screenHeight >= 720) {
                    int dp = 420;
                    lp.height = XScreenUtil.dip2px(this.getContext(), mScale * dp);
                } else if (screenHeight >= 480) {
                    int dp = 380;
                    lp.height = XScreenUtil.dip2px(this.getContext(), mScale * dp);
                } else {
                    // Landscape uses the same height steps, and the smallest screens take 0.88 of
                    // the height metrics times mScale, so 500 gives 440. Width is half the width
                    // metrics, so 1920 gives 960.
                    lp.height = (int) (XScreenUtil.getHeightMetrics(this.getContext()) * 0.88f * mScale);
                }
                lp.width = XScreenUtil.getWidthMetrics(this.getContext()) * 8 / 16;
            }
        }
        lp.gravity = gravity_direction;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * It takes no parameters and overrides no framework callback. Callers run it to recompute the
     * size from current screen values.
     */
    public void onConfigurationChanged() {
        setLayoutParams();
    }

    private void setAnimation(){
        // Orientations other than landscape and portrait keep the style's default animation.
        int orientation = getContext().getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            Objects.requireNonNull(this.getWindow()).setWindowAnimations(XResourceUtil.getStyleId(this.mContext,"LandscapeDialogAnimation"));
        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
           Objects.requireNonNull(this.getWindow()).setWindowAnimations(XResourceUtil.getStyleId(this.mContext,"PortraitDialogAnimation"));
        }
    }

    private void setAnimation(int orientation){
        Objects.requireNonNull(this.getWindow()).setWindowAnimations(XResourceUtil.getStyleId(this.mContext,"PortraitDialogAnimation"));
    }

}
