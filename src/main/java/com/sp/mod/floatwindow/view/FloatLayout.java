/*
 * Shows a draggable floating button in its own WindowManager window above an Activity. Every touch
 * event first refreshes the raw coordinates. A drag then moves the window with the finger and
 * shows a full-screen hint popup, and releasing in its bottom-centre zone offers to hide the
 * button. A release after a drag snaps the window to the nearer screen edge in small steps, run by
 * a main-looper Handler. A Timer posts a HIDE message 20 ms after it starts, which slides the
 * button half off its edge, and the next touch plays the reverse animation. The side and position
 * are stored through PositionUtil.
 */
package com.sp.mod.floatwindow.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sp.base.utils.XPreferenceUtil;
import com.sp.base.utils.XScreenUtil;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.SpAlertDialog;
import com.sp.mod.floatwindow.manager.FloatManager;
import com.sp.mod.floatwindow.utils.NoDuplicateClickListener;
import com.sp.mod.floatwindow.utils.PositionUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is its own window content and is passed to windowManager.updateViewLayout, so it must
 * already be added to that window manager before any drag or snap step runs.
 */
public class FloatLayout extends FrameLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    private View addView;
    private Activity context;
    private View image;
    private int screenWidth;
    /**
     * Set once the finger passes the 5 px threshold in handleActionMove; on release it decides
     * between a snap and a click.
     */
    private boolean isMove = false;
    private boolean isRight = false;
    /**
     * Set by every touch event and cleared only in handleActionUp; the timer task reads it so the
     * button does not hide while the finger is down.
     */
    private boolean isTouch = false;
    /**
     * Recomputed on each move past the threshold; if it is still true at release, the hide
     * confirmation dialog is shown.
     */
    private boolean isDismissFloat = false;

    /**
     * Handler message codes: MOVE_SLOWLY runs one snap step, HIDE slides the button half away and
     * HAVENEW swaps the background. FREQUENCY is the delay in ms between snap steps.
     */
    private static final int MOVE_SLOWLY = 2;
    private static final int FREQUENCY = 3;
    private static final int KEEP_TO_SIDE = 0;
    private static final int HIDE = 1;
    /**
     * False while a snap runs, which blocks the click listener and stops ACTION_DOWN from
     * cancelling the pending steps.
     */
    private boolean canClick = true;
    /**
     * Raw screen coordinates of the latest event; during a snap, x holds the target left position
     * instead.
     */
    private float x;
    private float y;
    /**
     * Number of snap steps for travelling half the screen width, since count = step * 2 *
     * |distance| / screenWidth.
     */
    private int step;
    /**
     * Last window position written by a snap step, used to recreate the window at the end of the
     * snap.
     */
    private int lastX;
    private int lastY;

    private boolean isHide;

    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from raw coordinates so the view
     * does not jump under the finger; zeroed at release.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Window x where the snap starts; distance is xStart minus the target, so a positive value
     * moves the window left.
     */
    private float xStart;
    private Timer timer;
    private TimerTask timerTask;
    private float distance;
    private float mX;
    /**
     * Total snap steps; j counts from 0 up to count + 1.
     */
    private int count;
    private boolean isUp;
    private int j;
    private FrameLayout frameLayout;
    /**
     * Set when HIDE plays a half-away animation; the next touch event plays the matching return
     * animation and clears it.
     */
    private boolean isReAnim = false;
    /**
     * Set by cancelTimerCount so a timer task that already fired does not post HIDE.
     */
    private boolean isCancel;

    private Animation animleft;
    private Animation animreleft;
    private Animation animRight;
    private Animation animreRight;
    private static final int HAVENEW = 3;
    private NoDuplicateClickListener mClickListener;
    private PopupWindow popupWindow;

    private TextView mTextView = null;
    private LinearLayout mHideFloatLayout = null;
    private FrameLayout mRootLayout = null;

    private String tag = "tag";

    /**
     * Keeps the passed LayoutParams object and writes into it, so later moves change the caller's
     * instance too.
     */
    public FloatLayout(Activity context, WindowManager.LayoutParams windowManagerParams,
                       WindowManager windowManager) {
        super(context);
        init(context, windowManagerParams, windowManager);
    }

    /**
     * 初始化 悬浮窗界面
     */
    private void init(Activity context, WindowManager.LayoutParams windowManagerParams, WindowManager windowManager) {
        this.context = context;

        // The snap steps update this window through image.
        image = this;
        this.windowManager = windowManager;

        int layoutId = XResourceUtil.getLayoutId(context, "pp_float_window");
        //1.加载自定义的悬浮窗布局
        addView = LayoutInflater.from(context).inflate(layoutId, this);
        // Inflating with this as root attaches the layout to this view, so addView is this view
        // itself and the lookups search the inflated children.
        frameLayout = addView.findViewById(XResourceUtil.getId(context, "ll_float_main_btn"));
        ImageView imageView = addView.findViewById(XResourceUtil.getId(context, "iv_float_main_btn"));
        // The iv_float_main_btn drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        //2.设置WindowManager.LayoutParams参数,保存给以后windowManager的api使用
        this.windowManagerParams = windowManagerParams;
        isMove = false;
        setWindowManagerParams();

        //3.加载动画
        loadAnimations(context);


        //4.开启定时器，实现悬浮窗隐藏功能
        startTimerCount();

    }

    /***
     * 设置WindowManager.LayoutParams参数，并保存给以后windowManager的api使用
     */
    private void setWindowManagerParams() {
        // Portrait uses 12 steps per half width and landscape 20; any other orientation value
        // leaves step unchanged.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏的步数
            step = 20;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏的步数
            step = 12;
        }
        // Read once here; it decides the snap side and scales the step count.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        windowManagerParams.format = 1;
        // The OR keeps the caller's flags. NOT_FOCUSABLE leaves key input with the activity, and
        // NOT_TOUCH_MODAL lets touches outside this window reach windows behind it.
        windowManagerParams.flags = windowManagerParams.flags
                | (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                | (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // With TOP|LEFT, params.x and params.y are offsets from the screen's top-left, matching
        // raw coordinates minus the touch offset.
        windowManagerParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 加载动画
     */
    private void loadAnimations(Context context) {
        animleft = AnimationUtils.loadAnimation(context,
                XResourceUtil.getAnimId(context, "sp_widget_half_left"));
        animreleft = AnimationUtils.loadAnimation(context,
                XResourceUtil.getAnimId(context, "sp_widget_re_half_left"));

        animRight = AnimationUtils.loadAnimation(context,
                XResourceUtil.getAnimId(context, "sp_widget_half_right"));
        animreRight = AnimationUtils.loadAnimation(context,
                XResourceUtil.getAnimId(context, "sp_widget_re_half_right"));
        // The initial side comes from the stored preference, so HIDE animates toward the saved
        // edge before any drag.
        isRight = PositionUtil.isDisplayRight(context);
    }

    /**
     * 负责处理拖动相关
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs before the switch so every action sees fresh raw x/y and a cleared isUp, and a
        // hidden button is shown again on the first event.
        handleMoveRelease(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                FloatManager.getInstance().onDragStart();
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp(event);
                FloatManager.getInstance().onDragEnd();
                break;
            case MotionEvent.ACTION_CANCEL:
                FloatManager.getInstance().onDragEnd();
                break;
        }
        // Always consumes the event so ACTION_MOVE and ACTION_UP keep arriving.
        return true;
    }

    private void handleActionDown(MotionEvent event) {
        //获取相对View的坐标，即以此View左上角为原点
        isMove = false;
        mTouchX = event.getX();
        mTouchY = event.getY();
        // A touch while the ball still snaps to the side leaves the remaining steps queued.
        if (canClick) {
            cancelTimerCount();
        }
    }

    private void handleActionMove(MotionEvent event) {
        // Movement of 5 px or less on both axes still counts as a click on release.
        int moveX = Math.abs((int) (event.getX() - mTouchX));
        int moveY = Math.abs((int) (event.getY() - mTouchY));
        if (moveX > 5 || moveY > 5) {
            isMove = true;

            // A new hint overlay is built on each move past the threshold, but only the one built
            // while popupWindow is null is shown.
            mTextView = new TextView(context);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(textParams);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTextView.setTextColor(Color.WHITE);
            // The text reads "drag here to hide".
            mTextView.setText("拖到此处隐藏");
            mHideFloatLayout = new LinearLayout(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams.bottomMargin = XScreenUtil.getDip(context, 10);
            mHideFloatLayout.setLayoutParams(layoutParams);
            mHideFloatLayout.setOrientation(LinearLayout.VERTICAL);
            mHideFloatLayout.setGravity(Gravity.CENTER);
            mHideFloatLayout.addView(mTextView);


            mRootLayout = new FrameLayout(context);

            //按住悬浮窗的时候弹出背景图
            int startColor = Color.parseColor("#A0000000");
            // The gradient is dark at the bottom and fades to transparent toward the top, marking
            // the drop zone.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor, Color.TRANSPARENT});
            mRootLayout.setBackgroundDrawable(gradientDrawable);
            mRootLayout.addView(mHideFloatLayout);


            // Created once per drag; handleActionUp dismisses it and sets it back to null.
            if (popupWindow == null) {
                popupWindow = new PopupWindow(mRootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setClippingEnabled(false);
                popupWindow.showAtLocation(mRootLayout, Gravity.CENTER, 0, 0);
            }

            // Uses the activity's display size here, not the screenWidth field.
            WindowManager windowManager = context.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            // 屏幕宽度
            int screenWidth = display.getWidth();
            // 屏幕高度
            int screenHeight2 = display.getHeight();

            // The hide zone is the bottom 100 px between width/2.8 and width/1.6; for a width of
            // 1080 that is x from about 385.7 to 675.
            if (y >= screenHeight2 - 100 && x >= screenWidth / 2.8 && x <= screenWidth / 1.6) {
                isDismissFloat = true;
            } else {
                isDismissFloat = false;
            }

            SpLogUtil.i("isDismissFloat-------" + isDismissFloat);
            //开始移动
            updateViewPosition();
        }
    }

    private void handleActionUp(MotionEvent event) {
        // Clearing isTouch lets the restarted timer hide the button again.
        isTouch = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // Shown before the snap, and the snap still runs; the dialog only acts when its button is
        // pressed.
        if (isDismissFloat) {
            handleShowDialog();
        }

        int screenWidth = this.screenWidth;
        // screenWidth / 2 is integer division, so an odd width rounds down before the float
        // conversion.
        float halfScreenWidth = screenWidth / 2;
        if (isMove) {
            isUp = true;
            mX = mTouchX;
            isMove = false;
            // Example with width 1080 (half 540): release at raw x 300 with offset 40 gives xStart
            // 260 and target 0, so distance is 260. Release at 800 gives xStart 800 and target
            // 1080 + offset + view width.
            if (x <= halfScreenWidth) {
                xStart = x - mTouchX;
                x = 0;
                isRight = false;
            } else {
                xStart = x;
                x = screenWidth + mTouchX + image.getWidth();
                isRight = true;
            }
            // Stored before the snap starts, so the stored x is the target, not the current
            // position.
            savePreferences();
            updateViewPosition();
        } else {
            // A click fires only without movement and not during a snap.
            if ((mClickListener != null) && canClick) {
                mClickListener.onClick(this);
            }
        }
        // Reset after updateViewPosition has already used mTouchY for the window top.
        mTouchY = mTouchX = 0;
    }

    private void savePreferences() {
        PositionUtil.setFloatX(context, x);
        // y minus the touch offset is the window's top edge.
        PositionUtil.setFloatY(context, y - mTouchY);
        PositionUtil.setDisplayRight(context, isRight);
    }

    private void handleMoveRelease(MotionEvent event) {
        isTouch = true;
        isUp = false;
        xStart = 0;
        x = event.getRawX();
        y = event.getRawY();
        // The return animation is chosen by the current isRight, the side the HIDE message used.
        if (isReAnim) {
            isReAnim = false;
            frameLayout.startAnimation(isRight ? animreRight : animreleft);
        }
    }

    private void handleShowDialog() {
        // The dialog text asks whether to hide the floating window, noting that shaking the phone
        // reopens it. Only the positive button removes the view, through FloatManager.
        new SpAlertDialog.Builder(context).
                content("是否隐藏悬浮窗(摇晃手机可再次打开)").
                positiveText("了解").
                onPositive((saDialog, saWhichButton) -> {
                    FloatManager.getInstance().removeView();
                    saDialog.dismiss();
                }).
                build().show();
    }

    public boolean isHide() {
        return isHide;
    }

    public void setNoDuplicateClickListener(
            NoDuplicateClickListener noDuplicateClickListener) {
        this.mClickListener = noDuplicateClickListener;
    }

    /**
     * 更新视图位置
     */
    private void updateViewPosition() {
        // isUp is true only right after handleActionUp ends a drag. The snap branch disables
        // clicks, resets j, fixes y at the window top and posts the first MOVE_SLOWLY after 3 ms.
        if (isUp) {
            canClick = false;
            distance = xStart - x;
            j = 0;
            windowManagerParams.y = (int) (y - mTouchY);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(MOVE_SLOWLY);
                }
            }, 3);
        } else {
            // While dragging, the window's top-left follows the finger minus the touch offset.
            windowManagerParams.x = (int) (x - mTouchX);
            windowManagerParams.y = (int) (y - mTouchY);
            windowManager.updateViewLayout(this, windowManagerParams);
        }

    }

    /**
     * The main looper runs the WindowManager and animation calls on the UI thread, although HIDE
     * comes from the Timer thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE:
                    // The half-away animation is chosen by the side in isRight, and isReAnim
                    // queues the reverse animation for the next touch.
                    isHide = true;
                    if (isRight) {
                        isReAnim = true;
                        frameLayout.startAnimation(animRight);
                    } else {
                        isReAnim = true;
                        frameLayout.startAnimation(animleft);
                    }
                    break;

                case HAVENEW:
                    setLeftRightResource();
                    break;

                case MOVE_SLOWLY:
                    // Checked before count is recomputed; distance, step and screenWidth stay
                    // fixed during a snap, so count is unchanged and this matches the final
                    // message.
                    if (j == count + 1) {
                        canClick = true;
                    }

                    // Example: landscape step 20, screenWidth 1920, distance 700 gives count =
                    // (int)(40 * 700 / 1920) = (int)14.58 = 14. Positions j = 0 to 14 then go from
                    // xStart to xStart - 700 in equal parts, one every 3 ms.
                    count = (int) (step * 2 * Math.abs(distance) / screenWidth);
                    if (j <= count) {
                        // At j == count this equals xStart - distance, the target x.
                        windowManagerParams.x = (int) (xStart - j
                                * distance / count);
                        windowManager.updateViewLayout(image,
                                windowManagerParams);
                        j++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(MOVE_SLOWLY);
                            }
                        }, FREQUENCY);
                        lastX = windowManagerParams.x;
                        lastY = windowManagerParams.y;
                        XPreferenceUtil.savePreference(getContext(), "isRight", isRight);
                    } else {
                        // After the last step the hide timer restarts and FloatManager replaces
                        // this window with a new view at the last applied position.
                        startTimerCount();
                        FloatManager.getInstance().removeView();
                        FloatManager.getInstance().createView(lastX, lastY);
                    }
                    break;
            }
        }
    };


    /**
     * Each call creates a new Timer with a one-shot task after 20 ms; the task only posts HIDE to
     * the main-looper handler.
     */
    public void startTimerCount() {
        isCancel = false;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isTouch && !isCancel) {
                    handler.sendEmptyMessage(HIDE);
                }
            }
        };
        timer.schedule(timerTask, 20);
    }

    /**
     * Also clears all queued handler messages, which drops a pending HIDE and any remaining snap
     * steps.
     */
    public void cancelTimerCount() {
        isCancel = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 设置左右两边的背景图
     */
    public void setLeftRightResource() {
        // Stores "isnew" as true on each call; each branch below sets the same mipmap, so side and
        // hide state do not change the result.
        XPreferenceUtil.setParam(context, "isnew", true);
        if (isHide) {
            if (isRight) {
                frameLayout.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));
            } else {
                frameLayout.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));
            }
        } else {
            frameLayout.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));
        }
    }

    /**
     * Returns the inner button frame, not this FloatLayout.
     */
    public View getView() {
        return frameLayout;
    }

}
