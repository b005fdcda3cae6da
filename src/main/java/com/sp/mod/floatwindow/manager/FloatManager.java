/*
 * Keeps one floating ball view attached to the window of whichever Activity is currently usable,
 * and opens the user-center dialog when the ball is clicked. createView places the ball from
 * server config, while createView(x, y), recreateAtLastPosition and onConfigurationChanged rebuild
 * it at a given or saved position. Each create path first refreshes the Activity and
 * WindowManager, then calls createFloatLayout. If no usable Activity or window token exists yet,
 * creation is retried on the main thread. One shared windowParams object is handed to FloatLayout,
 * so onDragEnd and savePosition persist whatever coordinates it holds.
 */
package com.sp.mod.floatwindow.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sp.base.utils.XPreferenceUtil;
import com.sp.base.utils.XScreenUtil;
import com.sp.common.callback.SpResultCallback;
import com.sp.common.global.SpAtyRef;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.mod.floatwindow.dialog.SpUserCenterDialog;
import com.sp.mod.floatwindow.utils.NoDuplicateClickListener;
import com.sp.mod.floatwindow.utils.PositionUtil;
import com.sp.mod.floatwindow.view.FloatLayout;

/**
 * A floatWindow manager
 * 悬浮窗管理器
 *
 */
public class FloatManager {
    /**
     * Bounds the retry loop: at most 10 attempts 200 ms apart, so roughly two seconds of waiting
     * before giving up.
     */
    private static final int MAX_CREATE_RETRY_COUNT = 10;
    private static final long CREATE_RETRY_DELAY_MS = 200L;
    private static FloatManager instance;

    public static FloatManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private WindowManager windowManager;
    /**
     * True only between a successful addView and removeView; it guards against adding the ball
     * twice or removing it when absent.
     */
    private boolean isDisplay = false;
    private Activity context;
    private int preScreenWidth;
    private int preScreenHeight;
    private int preRotationX;
    private int preRotationY;
    private AnimationDrawable mAnimationDrawable;
    private FloatLayout floatLayout;
    private PopupWindow popupWindow;
    private boolean isLandscape;
    private SpUserCenterDialog mUserCenterDialog;
    private int createRetryCount;
    private boolean isDragging = false;
    private int floatLayoutWidth;
    /**
     * Bound to the main looper, so delayed retries touch the window and views on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class SingletonHolder {
        private static final FloatManager INSTANCE = new FloatManager();
    }


    /**
     * Adds the ball once; a missing Activity or window manager, or a rejected addView, hands off
     * to the delayed retry instead of failing.
     */
    private void createFloatLayout() {
        if (isDisplay) {
            return;
        }

        if (!isActivityAvailable(context) || windowManager == null) {
            retryCreateFloatLayout();
            return;
        }

        floatLayout = new FloatLayout(context, windowParams, windowManager);
        floatLayout.setNoDuplicateClickListener(floatViewClick);
        try {
            windowManager.addView(floatLayout, windowParams);
            isDisplay = true;
            createRetryCount = 0;
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            // The half-built layout's timer is stopped and its reference dropped, so a later
            // attempt starts from a clean state.
            floatLayout.cancelTimerCount();
            floatLayout = null;
            isDisplay = false;
            SpLogUtil.w("FloatManager", "创建悬浮球失败，稍后重试", e);
            retryCreateFloatLayout();
        }
    }

    /**
     * Starts the ball from config: buoyDistance is a percent of screen height, e.g. height 2000
     * and distance 30 gives y = 600, while any value outside 0..100 falls back to two thirds
     * (1333).
     */
    public void createView() {
        refreshAvailableActivity();
        if (!isActivityAvailable(context)) {
            if (isDisplay || createRetryCount >= MAX_CREATE_RETRY_COUNT) {
                createRetryCount = 0;
                return;
            }
            createRetryCount++;
            mainHandler.postDelayed(() -> {
                if (!isDisplay) {
                    createView();
                }
            }, CREATE_RETRY_DELAY_MS);
            return;
        }
        initializeDependencies(context);
        int buoyDistance = DataManager.getInstance().getInitConfigBean().getBuoyDistance();
        String buoyLocation = DataManager.getInstance().getInitConfigBean().getBuoyLocation();

        if (buoyDistance >= 0 && buoyDistance <= 100) {
            windowParams.y = XScreenUtil.getHeightMetrics(context) * buoyDistance / 100;
        } else {
            windowParams.y = XScreenUtil.getHeightMetrics(context) * 2 / 3;
        }

        // Only the exact value "right" docks the ball at x = full screen width; null, empty or any
        // other value docks it at 0.
        if (TextUtils.isEmpty(buoyLocation) || !"right".equals(buoyLocation)) {
            windowParams.x = 0;
        } else {
            windowParams.x = XScreenUtil.getWidthMetrics(context);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        createFloatLayout();
        // Stores the starting spot even when the ball was not added yet, so a later
        // recreateAtLastPosition can read it.
        savePosition((int) windowParams.x, (int) windowParams.y);
    }

    public void recreateAtLastPosition() {
        // The saved coordinates are read before removeView, which resets the layout.
        int lastX = (int) PositionUtil.getFloatX(context);
        int lastY = (int) PositionUtil.getFloatY(context);
        removeView();
        createView(lastX, lastY);
    }

    /**
     * Unlike createView(), this returns without scheduling a retry when no usable Activity is
     * found.
     */
    public void createView(int paramX, int paramY) {
        refreshAvailableActivity();
        if (!isActivityAvailable(context)) {
            return;
        }
        initializeDependencies(context);
        windowParams.x = paramX;
        windowParams.y = paramY;

        // Copies the stored "isRight" side into PositionUtil before the layout is built.
        boolean current = XPreferenceUtil.getPreference(context, "isRight", false);
        PositionUtil.setDisplayRight(context, current);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        createFloatLayout();
    }

    /**
     * Builds the dialog only once per ball lifetime; updateWindowManager then rebinds context,
     * window manager and orientation to the given Activity.
     */
    private void initializeDependencies(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (isActivityAvailable(activity)) {
                if (this.context == null) {
                    this.context = activity;
                }
                updateWindowManager(activity);
                if (mUserCenterDialog == null) {
                    mUserCenterDialog = new SpUserCenterDialog(this.context, false);
                }
            }
        }
    }

    /**
     * Unlike initializeDependencies, this always replaces the stored Activity with the one passed
     * in.
     */
    public void init(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (isActivityAvailable(activity)) {
                this.context = activity;
                updateWindowManager(activity);
                if (mUserCenterDialog == null) {
                    mUserCenterDialog = new SpUserCenterDialog(this.context, false);
                }
            }
        }
    }

    public void removeView() {
        if (!isDisplay) return;

        if (mUserCenterDialog != null) {
            // Dropping the dialog reference makes the next create path build a fresh
            // SpUserCenterDialog for the current Activity.
            mUserCenterDialog = null;
        }

        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }

        if (floatLayout != null) {
            floatLayout.cancelTimerCount();
            if (windowManager != null) {
                try {
                    windowManager.removeView(floatLayout);
                } catch (IllegalArgumentException e) {
                    // View may have already been removed.
                    SpLogUtil.w("FloatManager", "移除悬浮球失败", e);
                }
            }
            floatLayout = null;
        }
        isDisplay = false;
    }

    public void updateWindowManager(Activity activity) {
        if (!isActivityAvailable(activity)) {
            return;
        }
        context = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * isDestroyed is only consulted from API 17 on; older devices rely on isFinishing alone.
     */
    private boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    /**
     * Keeps the stored Activity while it is still usable, otherwise falls back to the one held by
     * SpAtyRef.
     */
    private void refreshAvailableActivity() {
        if (isActivityAvailable(context)) {
            return;
        }
        Activity activity = SpAtyRef.getInstance().getActivity();
        if (isActivityAvailable(activity)) {
            context = activity;
        }
    }

    private void retryCreateFloatLayout() {
        // Reaching the limit or already being displayed resets the counter, so a later create call
        // gets a full set of attempts.
        if (isDisplay || createRetryCount >= MAX_CREATE_RETRY_COUNT) {
            createRetryCount = 0;
            return;
        }
        createRetryCount++;
        // Each attempt re-resolves the Activity, because the one from the previous attempt may
        // have finished in the meantime.
        mainHandler.postDelayed(() -> {
            refreshAvailableActivity();
            if (isActivityAvailable(context)) {
                updateWindowManager(context);
                createFloatLayout();
            } else {
                retryCreateFloatLayout();
            }
        }, CREATE_RETRY_DELAY_MS);
    }

    private void showUserCenterDialog() {
        if (mUserCenterDialog != null) {
            if (!mUserCenterDialog.isShowing()) {
                mUserCenterDialog.show();
            }
        }
    }

    public void setQuestionListener(SpResultCallback callback) {
        if (mUserCenterDialog != null) {
            mUserCenterDialog.setQuestionListener(callback);
        }
    }

    public void showQuestionWebView() {
    }

    /**
     * The game id is read even when no dialog exists; nothing is shown in that case.
     */
    public void showGiftPackageWebView() {
        String gameId = DataManager.getInstance().getSdkParams().getGameId();
        if (mUserCenterDialog != null) {
            mUserCenterDialog.showGiftPackageWebView(gameId);
        }
    }


    public void showPersonalWebView() {
        if (mUserCenterDialog != null) {
            showUserCenterDialog();
        }
    }

    /**
     * On API 28 and later the window width is restored from floatLayoutWidth, and the layout is
     * only updated when the ball is not hidden; the layout's timer is restarted in every case.
     */
    public void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (floatLayout != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowParams.width = floatLayoutWidth;
                if (!floatLayout.isHide()) {
                    windowManager.updateViewLayout(floatLayout, windowParams);
                    floatLayout.getView().setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));
                }
            }
            floatLayout.startTimerCount();
        }
    }

    public void onDragStart() {
        isDragging = true;
    }

    public void onDragEnd() {
        isDragging = false;
        // Reads the shared windowParams, which by now holds where the drag ended.
        savePosition((int) windowParams.x, (int) windowParams.y);
    }

    public void cancelTimerCount() {
        if (floatLayout != null) {
            floatLayout.cancelTimerCount();
        }
    }

    /**
     * Maps the position into the new screen size. Example: with isLandscape still true and a new
     * portrait screen of 1080x2400, x = 1200 gives 1200/2400 = 0.5 and 0.5*1080 = 540, and y = 540
     * gives 540/1080*2400 = 1200.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isDisplay || floatLayout == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }
        context.getResources().getDisplayMetrics();
        int width = XScreenUtil.getWidthMetrics(context);
        int height = XScreenUtil.getHeightMetrics(context);
        // isLandscape still holds the orientation from before the change
        float movePercentX = windowParams.x / (isLandscape ? (float) height : (float) width);
        float movePercentY = windowParams.y;
        int paramX = (int) (movePercentX * (isLandscape ? width : height));
        int paramY = (int) (movePercentY / (isLandscape ? width : height) * (isLandscape ? height : width));
        savePosition(paramX, paramY);
        // isLandscape is refreshed only inside createView through updateWindowManager, so the
        // mapping above must run before it.
        removeView();
        createView(paramX, paramY);
    }

    private NoDuplicateClickListener floatViewClick = new NoDuplicateClickListener() {
        @Override
        public void onNoDulicateClick(View v) {
            // The dialog is shown before removeView clears the reference to it, and the ball stays
            // removed while the dialog is open.
            showUserCenterDialog();
            removeView();
        }
    };


    /**
     * Persists the coordinates through PositionUtil against the current Activity;
     * recreateAtLastPosition reads them back.
     */
    public void savePosition(int paramX, int paramY) {
        PositionUtil.setFloatX(context, paramX);
        PositionUtil.setFloatY(context, paramY);
    }
}
