/*
 * Fetches an announcement for the current game id and, when the server reports status 1 and the
 * current time falls inside the notice's start/end window, shows it as a scrolling banner over the
 * top of the activity window (type 1) or as a dialog (type 2 with a non-empty link). The singleton
 * keeps the activity last passed to fetchNotices, and every later step uses it for UI-thread
 * posting, layout inflation and the WindowManager lookup, so fetchNotices has to run first. The
 * banner path inflates its layout, wires the scroll, link and close listeners, adds the view as an
 * overlay window, then starts a countdown for the seconds left until the end time, after which
 * removeNoticeView runs.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sp.common.callback.NoticeCallback;
import com.sp.common.entity.resp.NoticeBean;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.NoticeTextView;
import com.sp.common.view.SpDialog;

public class NoticeManager {
    private static final String TAG = "SPSDK_NoticeManager";
    private static volatile NoticeManager sInstance;
    /**
     * Set only by addParams; the close button handler and removeNoticeView both depend on it, and
     * removeNoticeView skips removal while it is still null.
     */
    private WindowManager mManager;
    private Activity mContext;
    private NoticeTextView noticeTextView;
    private LinearLayout gotoWebView;
    private ImageView closeNotice;
    /**
     * Seconds from now until the notice's end time, written by showNotice and turned into
     * milliseconds by startTimer.
     */
    private long countTime;

    public static NoticeManager getInstance() {
        if (sInstance == null) {
            synchronized (NoticeManager.class) {
                if (sInstance == null) {
                    sInstance = new NoticeManager();
                }
            }
        }
        return sInstance;
    }

    private NoticeManager() {
    }

    public void fetchNotices(Activity context) {
        // The field is overwritten before the null check, so a null argument also clears the
        // activity kept from an earlier call.
        mContext = context;
        if (mContext == null) {
            SpLogUtil.d("context is null");
            return;
        }
        if (DataManager.getInstance().getSdkParams() == null) {
            SpLogUtil.d("sdkParams is null");
            return;
        }
        String gameId = DataManager.getInstance().getSdkParams().getGameId();
        ComSDkManager.getInstance().gameAnnouncement(mContext, gameId, 0, new NoticeCallback() {
            @Override
            public void onSuccess(NoticeBean noticeBean) {
                // Anything other than a non-null bean with data whose status is 1 is only logged;
                // for a null bean the logged message is the text "null".
                if (noticeBean == null || noticeBean.getData() == null || noticeBean.getData().getStatus() != 1) {
                    SpLogUtil.d("获取公告列表失败：" + (noticeBean == null ? null : noticeBean.getMsg()));
                } else {
                    showNotice(noticeBean);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                SpLogUtil.d("获取公告列表失败：" + errorMsg);
            }
        });
    }

    private void showNotice(NoticeBean noticeBean) {
        NoticeBean.DataBean dataBean = noticeBean.getData();
        // Start and end times are compared as Unix seconds, so the millisecond clock is divided by
        // 1000.
        long nowTime = System.currentTimeMillis() / 1000;
        // Worked example: end 1000 and now 940 give 60 seconds, and startTimer then counts down
        // 60000 ms. Inside the window now < end, so the value is at least 1 whenever it is used.
        countTime = dataBean.getEndTime() - nowTime;
        if (nowTime >= dataBean.getStartTime() && nowTime < dataBean.getEndTime()) {
            // Types other than 1 and 2, and type 2 without a link, show nothing.
            if (dataBean.getType() == 1) {
                // Views and window additions must happen on the activity's UI thread, so display
                // is posted there.
                mContext.runOnUiThread(() -> {
                    //滚动公告
                    showRollNoticeView(dataBean);
                });
            } else if (dataBean.getType() == 2) {
                if (!TextUtils.isEmpty(dataBean.getLink())) {
                    //弹窗公告
                    mContext.runOnUiThread(() -> {
                        showSdkNoticeDialog(dataBean);
                    });

                }
            }
        }
    }

    private void showSdkNoticeDialog(NoticeBean.DataBean dataBean) {
        SpDialog noticeDialog = new SpDialog(mContext);
        // Cancel and the extra button are hidden, leaving a single confirm button.
        noticeDialog.setCancelIsGone(true);
        noticeDialog.setOhterIsGone(true);
        noticeDialog.setTipText(dataBean.getNotice());
        noticeDialog.setTitleText("公告");
        if (TextUtils.isEmpty(dataBean.getLink())) {
            noticeDialog.setConfimText("确认");
        } else {
            noticeDialog.setConfimText("查看详情");
        }
        // Confirm opens the link in the web view activity titled "公告" with tag "notice" when a
        // link exists, and dismisses the dialog in every case.
        noticeDialog.setOnConfirmListener(v -> {
            if (!TextUtils.isEmpty(dataBean.getLink())) {
                SpWebViewManager.startWebViewActivity(mContext, "公告", dataBean.getLink(), "", "notice", false, null, false, false);
            }
            noticeDialog.dismiss();
        });
        noticeDialog.setCancelable(true);
        noticeDialog.show();
    }

    private void showRollNoticeView(NoticeBean.DataBean dataBean) {
        // The layout and view ids are resolved by name at runtime through XResourceUtil rather
        // than through R constants.
        View view = View.inflate(mContext, XResourceUtil.getLayoutId(mContext, "p_roll_notice_layout"), null);
        noticeTextView = view.findViewById(XResourceUtil.getId(mContext, "auto_scroll_text"));
        gotoWebView = view.findViewById(XResourceUtil.getId(mContext, "goto_web_view"));
        closeNotice = view.findViewById(XResourceUtil.getId(mContext, "close_notice"));
        // When the listener reports false, the link button is hidden.
        noticeTextView.setMarqueeScrollListener(isScrollOver -> {
            //滚动完毕监听
            if (!isScrollOver) {
                gotoWebView.setVisibility(View.GONE);
            }
        });
        String notice = dataBean.getNotice();
        // Worked example: "A\r\nB" becomes "A" plus fifteen spaces plus "B" plus fifteen spaces,
        // so the lines scroll as one line with gaps between them.
        if (notice != null && notice.contains("\r\n")) {
            String[] strArr = notice.split("\\r\\n");
            StringBuilder stringBuilder = new StringBuilder();
            if (strArr.length > 0) {
                for (String str : strArr) {
                    stringBuilder.append(str + "               ");
                }
            }
            notice = stringBuilder.toString();
        }
        noticeTextView.setText(notice);
        //设置滚动次数
        noticeTextView.setCircleTimes(5);
        //设置滚动速度
        noticeTextView.setSpeed(80);
        //开启滚动公告
        noticeTextView.startScrollShow();
        noticeTextView.run();
        // A tap on the link area does nothing when the link is empty.
        gotoWebView.setOnClickListener(v -> {
            String link = dataBean.getLink();
            if(TextUtils.isEmpty(link)){
               return;
            }
            SpWebViewManager.startWebViewActivity(mContext, "公告", link, "", "notice", false, null, false, false);
        });
        // Closing hides the link button and removes the whole inflated root from the window; the
        // countdown started below keeps running and still calls removeNoticeView when it ends.
        closeNotice.setOnClickListener(v -> {
            gotoWebView.setVisibility(View.GONE);
            mManager.removeView(view);
        });

        // addParams must run before any click, because it assigns mManager, which the close
        // handler uses.
        addParams(view);
        startTimer();
    }

    /**
     * Adds the view as a full-width, content-height window pinned to the top centre.
     * FLAG_NOT_FOCUSABLE leaves key input with the activity, and FLAG_NOT_TOUCH_MODAL lets touches
     * outside the banner reach the windows behind it.
     */
    private void addParams(View v) {
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,   //宽度
                WindowManager.LayoutParams.WRAP_CONTENT,   //高度
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mManager.addView(v, params);
    }

    private void startTimer() {
        // The one-second tick does nothing; only onFinish matters, and it fires after countTime
        // seconds and removes the banner this timer was started for.
        final WindowManager manager = mManager;
        final View link = gotoWebView;
        new CountDownTimer(countTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                removeNoticeView(manager, link);
            }
        }.start();
    }

    /**
     * Both null checks make this a no-op before any banner has been shown. It removes the inflated
     * root that addParams added, unless the close button already took it off the window.
     */
    public void removeNoticeView() {
        removeNoticeView(mManager, gotoWebView);
    }

    private static void removeNoticeView(WindowManager manager, View gotoWebView) {
        if (gotoWebView != null) {
            gotoWebView.setVisibility(View.GONE);
        }
        if (manager != null && gotoWebView != null && gotoWebView.isAttachedToWindow()) {
            manager.removeView(gotoWebView.getRootView());
        }
    }
}
