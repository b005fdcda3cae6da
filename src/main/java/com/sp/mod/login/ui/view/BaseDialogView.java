/*
 * A dialog that holds one content view at a time, sizes its window from the screen size,
 * orientation and a scale factor, and slides the content in and out in place of window animations.
 * addView installs the content and, on the first show, starts the view off-screen and animates it
 * into place. dismiss slides the view back out, and only then closes the window and runs the
 * queued callbacks. The shared mDismissing flag makes a dismiss already running absorb later
 * requests, and it stops relayout during the exit.
 */
package com.sp.mod.login.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sp.base.utils.XScreenUtil;
import com.sp.common.utils.XResourceUtil;

public class BaseDialogView extends Dialog {

    /**
     * Size multiplier read by setLayoutParams in the non-full-screen branches; it is not read when
     * mMatchParent is true.
     */
    protected float mScale;
    /**
     * Window gravity applied in setLayoutParams; only the first constructor replaces this default
     * value.
     */
    protected int gravity_direction = 17;//dialog的位置
    protected boolean showAnimation;
    private static final long DIALOG_ANIMATION_DURATION_MS = 300L;

    private Context mContext;
    /**
     * When true, the window takes the full screen metrics with a 0.6 dim behind it, and mScale is
     * ignored.
     */
    protected boolean mMatchParent;

    private View mContentView;
    /**
     * Callbacks to run once the window has actually been dismissed, chained in request order by
     * addDismissCallback and cleared on dispatch.
     */
    private Runnable mDismissCallback;
    /**
     * True from the start of the exit animation until dismissImmediately; while it is set, further
     * dismiss calls only add callbacks and onConfigurationChanged does nothing.
     */
    private boolean mDismissing = false;
    private final android.os.Handler mMainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    public BaseDialogView(Context context, float scale, int gravity_direction, boolean showAnimation) {
        super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        this.mScale = scale;
        this.gravity_direction = gravity_direction;
        this.mContext = context;

        this.showAnimation = showAnimation;
    }

    /**
     * The theme string must hold a decimal style resource id; anything else makes Integer.parseInt
     * throw NumberFormatException. Gravity keeps its default here.
     */
    public BaseDialogView(Context context, float scale, String theme, boolean showAnimation) {
        super(context, Integer.parseInt(theme));
        this.mScale = scale;
        this.mContext = context;
        this.showAnimation = showAnimation;
    }

    public BaseDialogView(Context context, float mScale, boolean showAnimation) {
        super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        this.mScale = mScale;
        this.mContext = context;
        this.showAnimation = showAnimation;
    }

    public BaseDialogView(Context context, boolean matchParent, boolean showAnimation) {
        super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        this.mMatchParent = matchParent;
        this.mContext = context;
        this.showAnimation = showAnimation;
        if (!matchParent) {
            this.mScale = 1.0f;
        }
    }

    public BaseDialogView(Context context) {
        this(context, 1.0f, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window animations are turned off so the translation animations on the content view are
        // the only enter and exit motion.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(0);
        }
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void setContentView(View layoutResID) {
        // Window attributes are applied before the view is attached, and leftover alpha or
        // translation from an earlier animation is cleared so a reused view appears at rest.
        setLayoutParams();
        mContentView = layoutResID;
        resetViewAnimation(layoutResID);
        super.setContentView(layoutResID);
    }

    public View findViewById(String resId) {
        return super.findViewById(XResourceUtil.getId(getContext(), resId));
    }

    public void addView(View view) {
        // Must be read before setContentView and show; only the first view gets the slide-in, and
        // later calls just swap the content in place.
        boolean firstShow = !isShowing();
        setContentView(view);
        view.post(() -> setKeyboardListener(view));
        if (firstShow) {
            prepareEnterAnimation(view);
        }
        if (!isShowing()) {
            show();
            if (firstShow) {
                view.post(() -> playEnterAnimation(view));
            }
        }
    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    /**
     * Hops to the main thread first, then either joins a dismiss already running, closes at once
     * when nothing is on screen, or starts the slide-out that later calls dismissImmediately.
     */
    public void dismiss(Runnable onDismiss) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(() -> dismiss(onDismiss));
            return;
        }

        if (mDismissing) {
            // While a dismiss is running, a new callback is kept only if none is pending yet;
            // otherwise this request adds nothing.
            if (mDismissCallback == null) {
                addDismissCallback(onDismiss);
            }
            return;
        }

        addDismissCallback(onDismiss);

        // With no shown window or no content view there is nothing to animate, so the window
        // closes and the callbacks run at once.
        if (!isShowing() || mContentView == null) {
            dismissImmediately();
            return;
        }

        mDismissing = true;
        playExitAnimation(mContentView);
    }

    private void dismissImmediately() {
        mDismissing = false;
        super.dismiss();
        dispatchDismissCallback();
    }

    private void addDismissCallback(Runnable onDismiss) {
        if (onDismiss == null) {
            return;
        }
        if (mDismissCallback == null) {
            mDismissCallback = onDismiss;
        } else {
            // Chains callbacks: with A pending and B added, the stored runnable runs A and then B.
            Runnable callback = mDismissCallback;
            mDismissCallback = () -> {
                callback.run();
                onDismiss.run();
            };
        }
    }

    private void dispatchDismissCallback() {
        Runnable callback = mDismissCallback;
        // Cleared before running, so a callback that calls dismiss again registers into an empty
        // slot and does not run itself again.
        mDismissCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    private void resetViewAnimation(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        clearViewAnimationState(view);
    }

    private void clearViewAnimationState(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    private void playEnterAnimation(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate()
                .translationX(0f)
                .translationY(0f)
                .setDuration(DIALOG_ANIMATION_DURATION_MS)
                .setListener(null)
                .start();
    }

    private void prepareEnterAnimation(View view) {

        if (isLandscape()) {
            view.setTranslationX(-XScreenUtil.getWidthMetrics(getContext()));
            view.setTranslationY(0f);
        } else {
            view.setTranslationX(0f);
            view.setTranslationY(XScreenUtil.getHeightMetrics(getContext()));
        }
    }

    /**
     * Slides the view to the same off-screen offset that prepareEnterAnimation uses for the
     * current orientation: minus the width metric on X in landscape, the height metric on Y in
     * portrait.
     */
    private void playExitAnimation(View view) {
        view.animate().cancel();
        float endX = 0f;
        if (isLandscape()) {
            endX = -XScreenUtil.getWidthMetrics(getContext());
        }

        float endY = 0f;
        if (!isLandscape()) {
            endY = XScreenUtil.getHeightMetrics(getContext());
        }

        view.animate()
                .translationX(endX)
                .translationY(endY)
                .setDuration(DIALOG_ANIMATION_DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finishDismissAnimation(view);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        finishDismissAnimation(view);
                    }
                })
                .start();
    }

    private void finishDismissAnimation(View view) {
        // Guards against closing twice, since both listener methods lead here for one animation
        // and only the first call may dismiss.
        if (!mDismissing) {
            return;
        }
        view.animate().setListener(null);
        clearViewAnimationState(view);
        dismissImmediately();
    }

    private boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Not an override of the framework callback, so callers must invoke it themselves. It snaps
     * the content back to rest and then recomputes the window size on a later decor-view pass.
     */
    public void onConfigurationChanged() {
        if (!isShowing() || mDismissing) {
            return;
        }

        if (mContentView != null) {
            resetViewAnimation(mContentView);
            mContentView.requestLayout();

        }

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().post(() -> {
                // Checked again because the dialog may have been dismissed, or begun its exit,
                // between posting and running.
                if (!isShowing() || mDismissing) {
                    return;
                }
                setLayoutParams();
            });
        }
    }

    private void setKeyboardListener(View decorView) {
    }


    public void setLayoutParams() {
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View peekDecorView = getWindow().peekDecorView();
        if (peekDecorView != null) {
            imm.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
        }

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (mMatchParent) {
            lp.width = XScreenUtil.getWidthMetrics(getContext());
            lp.height = XScreenUtil.getHeightMetrics(getContext());
            lp.dimAmount = 0.6f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            int screenDirection = XScreenUtil.getScreenDirection(getContext());
            Log.e("SPSDK", "BaseDialogView setLayoutParams screenDirection: " + screenDirection);
            // Portrait: width comes from the screen-width bucket, then height = width *
            // 1.0666666666 * mScale; a computed width of 600 gives 640 at mScale 1 and 576 at
            // mScale 0.9.
            if (screenDirection == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                int width = XScreenUtil.getScreenWidth(getContext());
                if (width >= 720) {
                    lp.width = XScreenUtil.dip2px(getContext(), 420 * mScale);
                } else if (width >= 480) {
                    lp.width = XScreenUtil.dip2px(getContext(), 380 * mScale);
                } else {
                    lp.width = XScreenUtil.getWidthMetrics(getContext()) * 9 / 10;
                }
                lp.height = (int) (lp.width * 1.0666666666f * mScale);
            } else {//横屏
                // Landscape: height comes from the screen-height bucket, while width is always
                // half the width metric, so 2400 gives 1200.
                int height = XScreenUtil.getScreenHeight(getContext());
                if (height >= 720) {
                    lp.height = XScreenUtil.dip2px(getContext(), 420 * mScale);
                } else if (height >= 480) {
                    lp.height = XScreenUtil.dip2px(getContext(), 380 * mScale);
                } else {
                    lp.height = (int) (XScreenUtil.getHeightMetrics(getContext()) * 0.88f * mScale);
                }
                lp.width = XScreenUtil.getWidthMetrics(getContext()) * 8 / 16;
            }
        }
        Log.e("SPSDK", "BaseDialogView setLayoutParams width: " + lp.width + " height: " + lp.height);
        lp.gravity = gravity_direction;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


}
