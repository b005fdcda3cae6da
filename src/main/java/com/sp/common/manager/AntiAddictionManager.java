/*
 * Enforces play-time and real-name rules for minors in a game SDK, as one singleton for the whole
 * process. postCertificationInfo gets the certification status, from ComSDkManager on the sp
 * channel and otherwise as a fixed adult result. getCertificationInfo and isCanEnterGame branch on
 * that status to start a repeating Timer or show a blocking prompt. Each Timer tick in timerRun
 * adds seconds to a per-user AntiAddiction record in SpDbManager, reports offline once a limit or
 * the restricted window is reached, and calls verifySkip or verifyOnline. Both prompt paths end in
 * showVerifySkip, which reuses one SpDialog and runs its UI work on the activity's main thread,
 * while its fields are shared between the UI thread and the Timer thread.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.sp.common.callback.CerInfoCallback;
import com.sp.common.callback.IAdultAntiCallback;
import com.sp.common.callback.RealNameCallback;
import com.sp.common.db.SpDbManager;
import com.sp.common.entity.AntiAddiction;
import com.sp.common.entity.resp.CertificationBean;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.TimeUtils;
import com.sp.common.view.RealNameDialog;
import com.sp.common.view.SpDialog;
import com.sp.sdk.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AntiAddictionManager {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * keeps that creation single-threaded.
     */
    private static class SingletonHolder {
        private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();
    }

    private AntiAddictionManager() {
    }

    public static AntiAddictionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set only by getCertificationInfo from the certification response; isCanEnterGame reads the
     * response bean directly instead.
     */
    private int adultStatus;//实名制状态: 9 未实名  10 实名未成年人 11 实名已成年人
    /**
     * Set true when the user confirms a prompt that does not log out; timerRun then stops raising
     * verifySkip or verifyOnline dialogs for the rest of the process.
     */
    public boolean isVerifySkip = false;
    /**
     * Rewritten on every tick from config; it falls back to 21:00 and 20:00 when adult
     * verification is off or the config value is empty.
     */
    private String loginVerifyStart;
    private String loginVerifyEnd;
    /**
     * Compared against the accumulated online_time in seconds; only startAntiAddiction assigns it,
     * and only when vtreport is on, so otherwise it stays 0.
     */
    private long offlineTime = 0L;//下线时间
    /**
     * Tick period in seconds, multiplied by 1000 for Timer.schedule; timerRun adds a literal 3 per
     * tick to match it.
     */
    private final long litmitTimes = 3L;//心跳间隔
    private TimerTask timerTask;
    /**
     * Non-null only while a counting task may be scheduled; cancelTimer nulls it because a
     * cancelled Timer cannot accept new tasks.
     */
    public Timer mTimer;
    /**
     * yyyy-MM-dd day key compared with the stored online_date; taken from the certification
     * response when present, otherwise filled by timerRun from the device clock.
     */
    public String currentDate;
    /**
     * Copied from the config's isAntiAddictionReportMock. When true, startAntiAddiction draws a
     * random offlineTime, timerRun reports offline once that time is passed, and confirming a
     * prompt skips the extra offline report.
     */
    private boolean vtreport;//不及时上报开关
    /**
     * Status text rebuilt on every tick from online time, date and thresholds, and readable from
     * outside the class.
     */
    public String strlog;


    private static final String BUTTON_TEXT_VERIFY = "实名认证";
    private static final String BUTTON_TEXT_OK = "确定";
    private static final String BUTTON_TEXT_LATER = "稍后认证";

    private static final String REAL_NAME_TIP_FORMAT = "1";
    /**
     * One prompt instance shared by all showVerifySkip calls, so at most one limit dialog is
     * visible at a time.
     */
    private SpDialog dialogForceLogout;
    /**
     * Activity that dialogForceLogout was built for; a different activity gets a new dialog.
     */
    private Activity dialogForceLogoutOwner;
    /**
     * Kept so onConfigurationChanged can pass orientation changes to an open real-name dialog.
     */
    private RealNameDialog mRealNameDialog;

    /**
     * 实名认证提示，在内部获取初始化配置根据skip值判断是否要跳过
     */
    public void showCertificationTipsDialog(final Context context, final RealNameCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            // The context must be an Activity, or the cast throws ClassCastException; config is
            // read when the dialog is built, so the skip mode follows the current init config.
            public void run() {
                ConfigBean initConfigBean = DataManager.getInstance().getInitConfigBean();
                SpDialog dialog = new SpDialog(context);
                dialog.setCancelIsGone(true);
                dialog.setTitleText("温馨提示");
                dialog.setTipText("根据国家相关规定,不可向未实名用户提供付费服务");
                dialog.setCancelText("");
                dialog.setOtherText("稍后认证");
                dialog.setConfimText("实名认证");
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showCertification((Activity) context, callback);
                    }
                });
                // The later button reports result code 1, the same code as an automatic skip;
                // showCertificationWithTips reports 0 for the same button.
                dialog.setOnOhterListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        callback.onResult(1, "0", "跳过实名认证");
                    }
                });

                if (initConfigBean != null) {
                    int adultVerifySkip = initConfigBean.getAdultVerifySkip();
                    // Values other than 0, -1 and 1 show nothing and never call the callback.
                    switch (adultVerifySkip) {
                        case 0: // 初始化默认
                            dialog.setOhterIsGone(false);
                            dialog.show();
                            break;
                        // The dialog is built but never shown, and the callback fires at once on
                        // the UI thread.
                        case -1: // 跳过主SDK实名认证，直接进入SDK
                            callback.onResult(1, "0", "跳过实名认证");
                            break;
                        case 1: // 游戏确定提交后，再关闭该弹窗
                            dialog.setOhterIsGone(true);
                            // With the later button hidden and outside-touch dismissal off, the
                            // verification button is the only way to close the dialog.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            break;
                    }
                } else {
                    // 统一返回初始化失败
                    SpLogUtil.d("初始化获取配置失败");
                    // Code 0 tells the caller the config was missing, so no skip decision could be
                    // made.
                    callback.onResult(0, "0", "初始化获取配置失败");
                }
            }
        });
    }


    /**
     * Opens RealNameDialog on the UI thread and keeps it in mRealNameDialog; the callback is
     * handed to the dialog and is not called here.
     */
    public void showCertification(final Activity activity, final RealNameCallback callback) {

        activity.runOnUiThread(() ->
                {
                    mRealNameDialog = new RealNameDialog(activity, false, BUTTON_TEXT_VERIFY, callback);
                    mRealNameDialog.show();
                }
        );

    }


    /**
     * Same skip-mode handling as showCertificationTipsDialog, but with the night-time login tip
     * text, and the later button reports code 0 instead of 1.
     */
    public void showCertificationWithTips(final Activity activity, final RealNameCallback callback) {
        activity.runOnUiThread(() -> {
            ConfigBean initConfigBean = DataManager.getInstance().getInitConfigBean();
            SpDialog dialog = new SpDialog(activity);
            dialog.setCancelIsGone(true);
            dialog.setTitleText("温馨提示");
            dialog.setTipText("根据国家相关规定,每日22:00至次日8:00未实名的用户不可登录游戏");
            dialog.setCancelText("");
            dialog.setOtherText("稍后认证");
            dialog.setConfimText("实名认证");
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showCertification(activity, callback);
                }
            });
            dialog.setOnOhterListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpLogUtil.d("跳过实名认证");
                    dialog.dismiss();
                    callback.onResult(0, "0", "跳过实名认证");
                }
            });

            if (initConfigBean != null) {
                int adultVerifySkip = initConfigBean.getAdultVerifySkip();
                switch (adultVerifySkip) {
                    case 0: // 初始化默认
                        dialog.setOhterIsGone(false);
                        dialog.show();
                        break;
                    case -1: // 跳过主SDK实名认证，直接进入SDK
                        callback.onResult(1, "0", "跳过实名认证");
                        break;
                    case 1: // 游戏确定提交后，再关闭该弹窗
                        dialog.setOhterIsGone(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        break;
                }
            } else {
                // 统一返回初始化失败
                SpLogUtil.d("初始化获取配置失败");
                callback.onResult(0, "0", "初始化获取配置失败");
            }
        });
    }

    /**
     * Single-button notice with the caller's text; unlike the certification prompts, touching
     * outside dismisses it.
     */
    public void showNotPayTips(final Activity activity, String tips) {
        activity.runOnUiThread(() -> {
            SpDialog dialog = new SpDialog(activity);
            dialog.setCancelIsGone(true);
            dialog.setTitleText("温馨提示");
            dialog.setTipText(tips);

            dialog.setCancelText("");
            dialog.setOtherText("");
            dialog.setConfimText("确定");
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOhterIsGone(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        });
    }

    /**
     * Needs the init config to be loaded, because getInitConfigBean is dereferenced without a
     * check. Only adult verification on the sp channel asks ComSDkManager; every other case
     * answers at once through cerCall with a fixed adult result. The currentTimeMillis argument is
     * not used.
     */
    public void postCertificationInfo(Context context, String currentTimeMillis, final CerInfoCallback callback) {
        if (DataManager.getInstance().getInitConfigBean().getAdultVerify() == 1) {
            if (ConfigManager.getInstance().isSpChannel()) {
                ComSDkManager.getInstance().getCertificationInfo(context, "", callback);
            } else {
                cerCall(callback);
            }
        } else {
            // A null callback is tolerated only on this branch; the other branches pass it on
            // unchecked.
            if (callback != null) {
                cerCall(callback);
            }
        }
    }

    /**
     * Builds status 11 with age 18 and stores it globally before notifying, so getCertBean returns
     * this bean afterwards.
     */
    private void cerCall(CerInfoCallback callback) {
        CertificationBean bean = new CertificationBean();
        bean.setStatus(11);
        bean.setAge(18);
        bean.setIsAdult(1);
        bean.setMsg("已成年");
        DataManager.getInstance().setCertBean(bean);
        callback.onSuccess(bean);
    }

    /**
     * Caches status, age, server date and the report-mock switch, then acts only when adult
     * verification is on and skip mode is not -1. Status 9 starts the timer; status 10 prompts at
     * once when loginTimeLimit is 1 and otherwise starts the timer; status 11 only marks the user
     * as verified. The context must be an Activity for the casts, and a failure starts no
     * tracking.
     */
    public void getCertificationInfo(final Context context, String currentTimeMillis) {
        postCertificationInfo(context, currentTimeMillis, new CerInfoCallback() {
            @Override
            public void onSuccess(CertificationBean certificationBean) {
                adultStatus = certificationBean.getStatus();
                DataManager.getInstance().setUserAge(certificationBean.getAge());
                int adult_verify_skip = DataManager.getInstance().getInitConfigBean().getAdultVerifySkip();
                int adult_verify = DataManager.getInstance().getInitConfigBean().getAdultVerify();
                // A null date keeps the previous currentDate; if that is empty, timerRun fills it
                // from the device clock.
                if (certificationBean.getCurrentDate() != null) {
                    currentDate = certificationBean.getCurrentDate();
                }
                vtreport = DataManager.getInstance().getInitConfigBean().isAntiAddictionReportMock();
                SpLogUtil.d("upoffline vtreport== " + vtreport);
                if (1 == adult_verify && -1 != adult_verify_skip) {
                    switch (adultStatus) {
                        case 9: // 未实名

                            DataManager.getInstance().setIs_real_auth(false);
                            startAntiAddiction((Activity) context);

                            break;
                        case 10: // 实名未成年人


                            DataManager.getInstance().setIs_real_auth(true);
                            if (1 == DataManager.getInstance().getInitConfigBean().getLoginTimeLimit()) {
                                // No timer is started on this path; only the prompt is shown.
                                AntiAddiction anti = getAntiAddiction();
                                verifySkip((Activity) context, anti);
                            } else {
                                startAntiAddiction((Activity) context);
                            }
                            break;
                        case 11: // 实名成年人

                            DataManager.getInstance().setIs_real_auth(true);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * The callback gets false for status 9, true for 11, and true for 10 only outside the
     * restricted window. Inside the window a blocking prompt appears and the callback is never
     * called, which is also the case for an unknown status or onFail.
     */
    public void isCanEnterGame(Activity activity, String currentTimeMillis, IAdultAntiCallback iAdultAnti) {
        // Skip mode -1 or the report-mock config lets every user in without fetching
        // certification.
        if (DataManager.getInstance().getInitConfigBean().getAdultVerifySkip() == -1 || DataManager.getInstance().getInitConfigBean().isAntiAddictionReportMock()) {
            iAdultAnti.isCanEnterGame(true);
            return;
        }
        postCertificationInfo(activity, currentTimeMillis, new CerInfoCallback() {
            @Override
            public void onSuccess(CertificationBean certificationBean) {
                switch (certificationBean.getStatus()) {
                    case 9: // 未实名
                        iAdultAnti.isCanEnterGame(false);
                        break;
                    case 10: // 实名未成年人
                        String startHour = "21:00";
                        String endHour = "20:00";
                        if (DataManager.getInstance().getInitConfigBean().getAdultVerify() == 1) {
                            // Example: with no configured window, the defaults 21:00 and 20:00 go
                            // to TimeUtils; if it reports the current time outside that scope, the
                            // minor may enter.
                            if (!TimeUtils.isCurrentInTimeScope(!TextUtils.isEmpty(DataManager.getInstance().getInitConfigBean().getLoginVerifyStart()) ? DataManager.getInstance().getInitConfigBean().getLoginVerifyStart() : startHour,
                                    !TextUtils.isEmpty(DataManager.getInstance().getInitConfigBean().getLoginVerifyEnd()) ? DataManager.getInstance().getInitConfigBean().getLoginVerifyEnd() : endHour)) {
                                iAdultAnti.isCanEnterGame(true);
                            } else {
                                verifySkip(activity, getAntiAddiction());
                            }
                        } else {
                            // With adult verification off, this reads the globally stored cert
                            // bean rather than the one passed to onSuccess. A non-holiday value
                            // blocks outright, and a holiday falls back to the default window.
                            if (DataManager.getInstance().getCertBean().getIsHoliday() == 0) {
                                verifySkip(activity, getAntiAddiction());
                            } else {
                                startHour = "21:00";
                                endHour = "20:00";
                                if (!TimeUtils.isCurrentInTimeScope(startHour, endHour)) {
                                    iAdultAnti.isCanEnterGame(true);
                                } else {
                                    verifySkip(activity, getAntiAddiction());
                                }
                            }
                        }
                        break;
                    case 11:
                        iAdultAnti.isCanEnterGame(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Sets up and shows the shared dialog on the UI thread. isLogout decides what confirm does:
     * false sets isVerifySkip, reports offline unless vtreport is on, and stops the timer; true
     * dismisses and logs out through ComSDkManager.
     */
    private void showVerifySkip(Activity context, AntiAddiction anti, int adult_verify_skip, final boolean btnOhterIsGone,
                                final boolean btnCancelIsGone, String tip, final String btnConfimTip, String btnOhterTip, boolean isLogout) {
        context.runOnUiThread(() ->
        {
            if (dialogForceLogout == null || dialogForceLogoutOwner != context) {
                dialogForceLogout = new SpDialog(context);
                dialogForceLogoutOwner = context;
            } else {
                // Returning here also skips rebinding the listeners, so the first call's text,
                // buttons, isLogout and skip mode stay active.
                if (dialogForceLogout.isShowing()) {
                    return;
                }
            }
            dialogForceLogout.setCancelIsGone(btnCancelIsGone);
            dialogForceLogout.setOhterIsGone(btnOhterIsGone);
            dialogForceLogout.setTitleText("温馨提示");
            dialogForceLogout.setConfimText(btnConfimTip);
            dialogForceLogout.setOtherText(btnOhterTip);
            dialogForceLogout.setTipText(tip);
            dialogForceLogout.setOnConfirmListener(view ->
            {
                if (!isLogout) {
                    isVerifySkip = true;
                    dialogForceLogout.dismiss();
                    if (!vtreport) {
                        // The record is read again from SpDbManager by username instead of using
                        // the anti argument.
                        upOffLine(context, SpDbManager.getInstance().getAntiAddiction(DataManager.getInstance().getGlobalUserInfo().getUsername()), true);
                    }
                    cancelTimer();
                } else {
                    dialogForceLogout.dismiss();
                    ComSDkManager.getInstance().logout();
                }
            });
            dialogForceLogout.setOnOhterListener(view ->
            {
                // Verified users just close the dialog. Unverified users get the real-name flow,
                // and this dialog stays open under it until a result arrives.
                if (DataManager.getInstance().isIs_real_auth()) {
                    dialogForceLogout.dismiss();
                } else {
                    showCertification(context, (resultCode, resultMsg, resultInfo) ->
                    {
                        switch (resultCode) {
                            case 1:
                                ToastUtils.toastLong(context, "认证成功");
                                dialogForceLogout.dismiss();
                                break;
                            // Code 404 closes the prompt unless skip mode is 1, where only a
                            // successful verification may close it.
                            case 404:
                                if (adult_verify_skip != 1) {
                                    dialogForceLogout.dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                    });
                }
            });
            // Consumes every key except search, so the back key cannot dismiss the prompt.
            dialogForceLogout.setOnKeyListener((dialog, keyCode, event) ->
                    keyCode != KeyEvent.KEYCODE_SEARCH);
            dialogForceLogout.show();
        });
        // Runs at once on the caller's thread, before the posted dialog appears, so the save at
        // the end of timerRun stores is_tip and the day's tip is not repeated.
        if (anti != null) {
            anti.setIs_tip(true);
        }
    }

    /**
     * Marks the record as reported and saves it before sending, so later ticks see the flag; a
     * null record still sends the report.
     */
    private void upOffLine(Activity context, AntiAddiction anti, boolean ishasup) {
        if (anti != null) {
            anti.setIs_upoffline(ishasup);
            SpDbManager.getInstance().saveAntiAddiction(anti);
        }
        doUpOffline(context);
    }

    /**
     * The offline and online reports differ only in the boolean passed to BehaviorHttp.
     */
    private void doUpOffline(Activity context) {
        ComSDkManager.getInstance().BehaviorHttp(context, "0", true);
    }

    private void uponline(Activity context) {
        ComSDkManager.getInstance().BehaviorHttp(context, "0", false);
    }

    /**
     * 取消定时循环
     */
    private void cancelTimer() {
        // Cancels the task first, then purges and cancels the Timer; nulling mTimer makes
        // startAntiAddiction build a new Timer next time.
        if (mTimer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 启动定时器
     */
    public void startAntiAddiction(Activity activity) {
        // Reports online when a stored record exists and its offline flag is clear; lookup
        // failures are only logged, so tracking still starts.
        try {
            AntiAddiction antiAddiction = SpDbManager.getInstance().getAntiAddiction(DataManager.getInstance().getGlobalUserInfo().getUsername());
            if (antiAddiction != null) {
                if (!antiAddiction.getIs_upoffline()) {
                    uponline(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (vtreport) {
            if (DataManager.getInstance().getCertBean().getIsHoliday() == 1) {
                // Range: a holiday gives (0..89 + 90) * 60, which is 5400 to 10740 seconds;
                // otherwise (0..29 + 60) * 60 gives 3600 to 5340 seconds.
                offlineTime = (new java.util.Random().nextInt(90) + 90) * 60; //单位秒
            } else {
                offlineTime = (new java.util.Random().nextInt(30) + 60) * 60; //单位秒
            }
            SpLogUtil.d("spsdk offlinetime==" + offlineTime);
        }

        // Off the sp channel nothing is counted; only the online report and offlineTime above take
        // effect.
        if (!ConfigManager.getInstance().isSpChannel()) {
            return;
        }

        if (mTimer == null) {
            mTimer = new Timer();
        } else {
            // When the Timer is reused, the previous task is cancelled so two tasks never count at
            // the same time.
            timerTask.cancel();
        }

        // 设置一个定时任务,定时累计在线时长
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timerRun(activity);
            }
        };
        // First tick after 1 s, then every 3000 ms on the Timer's background thread; 1200 ticks
        // add 3600 s, so LIMITED_TIME is reached after about an hour.
        mTimer.schedule(timerTask, 1000, 1000 * litmitTimes);
    }

    /**
     * Runs on the Timer thread: it reads the record, updates the day's online seconds, decides
     * whether to report or prompt, and always saves the record at the end.
     */
    private void timerRun(Activity context) {
        // Filled only when empty, using the device clock in local time.
        if (TextUtils.isEmpty(currentDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = sdf.format(new Date(System.currentTimeMillis()));
        }
        int sameDay = 0;

        AntiAddiction antiAddiction = getAntiAddiction();

        if (antiAddiction != null) {
            SpLogUtil.d("upoffline==" + antiAddiction.getIs_upoffline());
            // A new or changed date starts the day over. Example: a record dated yesterday with
            // 3500 s is reset to 3, becomes 6 after the addition below, and with sameDay still 0
            // no limit prompt appears this tick.
            if ((!TextUtils.isEmpty(antiAddiction.getOnline_date()) && currentDate.equals(antiAddiction.getOnline_date()))) {
                sameDay = 1;
            } else {
                antiAddiction.setOnline_date(currentDate);
                antiAddiction.setOnline_time(3L);
                antiAddiction.setIs_tip(false);
                antiAddiction.setIs_upoffline(false);
            }

            long onlineTime = antiAddiction.getOnline_time() + 3;
            antiAddiction.setOnline_time(onlineTime);
            strlog = "在线时间: " + onlineTime + "    在线日期: " + currentDate + "\n    随机时间节点: " + offlineTime + " / " + getLimitedTime() + "\n";

            SpLogUtil.i("在线时间: " + onlineTime + "    在线日期: " + currentDate);

            //判断是否处于限制登录时间段
            loginVerifyStart = "21:00";
            loginVerifyEnd = "20:00";
            if (DataManager.getInstance().getInitConfigBean().getAdultVerify() == 1) {
                if (!TextUtils.isEmpty(DataManager.getInstance().getInitConfigBean().getLoginVerifyStart())) {
                    loginVerifyStart = DataManager.getInstance().getInitConfigBean().getLoginVerifyStart();
                }
                if (!TextUtils.isEmpty(DataManager.getInstance().getInitConfigBean().getLoginVerifyEnd())) {
                    loginVerifyEnd = DataManager.getInstance().getInitConfigBean().getLoginVerifyEnd();
                }
            }

            // Inside the restricted window: report offline once, prompt unless the user already
            // confirmed, and stop counting.
            if (TimeUtils.isCurrentInTimeScope(loginVerifyStart, loginVerifyEnd)) {
                SpLogUtil.i("处于时间段:--==内 ");
                if (!antiAddiction.getIs_upoffline()) {
                    upOffLine(context, antiAddiction, true);
                    strlog = strlog + "\b已上报下线数据";
                }
                if (!isVerifySkip) {
                    verifySkip(context, antiAddiction);
                }
                cancelTimer();
                strlog = strlog + "\n" + "处于早8:00--晚上22:00之内时间段外:";
            } else {
                SpLogUtil.i("处于早8:00--晚上22:00之内时间段外: ");
                strlog = strlog + "\n" + "处于早8:00--晚上22:00之内时间段外:";
                long limitedTime = getLimitedTime();
                // Only same-day records trigger the limit. Example: 3597 + 3 = 3600 >= 3600 with
                // is_tip false reports offline, shows the first verifyOnline prompt and cancels
                // the timer.
                if (sameDay != 0) {
                    if (onlineTime >= limitedTime && !antiAddiction.isIs_tip()) {
                        if (!antiAddiction.getIs_upoffline()) {
                            upOffLine(context, antiAddiction, true);
                        }
                        if (!isVerifySkip) {
                            verifyOnline(context, antiAddiction, false);//第一次提示
                        }
                        cancelTimer();
                    }
                }

                // Separate from the limit: once the random offlineTime is passed, offline is
                // reported once and counting goes on.
                if (vtreport) {
                    if (onlineTime >= offlineTime && !antiAddiction.getIs_upoffline()) {
                        upOffLine(context, antiAddiction, true);
                        strlog = strlog + "\b已上报下线数据";

                    }
                }
            }
        } else {
            // With no stored record, a new one starting at 3 s is created and saved, and counting
            // on it begins at the next tick.
            antiAddiction = new AntiAddiction();
            antiAddiction.setUsername(DataManager.getInstance().getGlobalUserInfo().getUsername());
            antiAddiction.setOnline_date(currentDate);
            antiAddiction.setOnline_time(3L);
            antiAddiction.setIs_upoffline(false);
        }
        SpDbManager.getInstance().saveAntiAddiction(antiAddiction);
    }

    /**
     * May return null when the user has no record; if the lookup throws, it falls back to
     * getAntiAddictionCreateTable for the same username.
     */
    private AntiAddiction getAntiAddiction() {
        AntiAddiction antiAddiction;
        try {
            antiAddiction = SpDbManager.getInstance().getAntiAddiction(DataManager.getInstance().getGlobalUserInfo().getUsername());
        } catch (Exception e) {
            e.printStackTrace();
            antiAddiction = SpDbManager.getInstance().getAntiAddictionCreateTable(DataManager.getInstance().getGlobalUserInfo().getUsername());
        }
        return antiAddiction;
    }

    /**
     * 限制时间段内的提示
     */
    private void verifySkip(Activity activity, AntiAddiction anti) {
        // A null activity is rejected here because showVerifySkip posts its work to that
        // activity's UI thread.
        if (activity == null) {
            throw new IllegalArgumentException("activity must be an instance of Activity");
        }
        int adult_verify_skip = DataManager.getInstance().getInitConfigBean().getAdultVerifySkip();
        boolean btnOhterIsGone;   // 稍后认证
        boolean btnCancelIsGone;  // 实名认证
        // Skip mode 0 hides both extra buttons, 1 shows the later button, and other values show
        // the cancel button. The last argument reuses btnCancelIsGone as isLogout, so modes 0 and
        // 1 log out on confirm, while other modes set isVerifySkip.
        switch (adult_verify_skip) {
            case 0: // 默认处理逻辑，隐藏 “稍后认证”
                btnOhterIsGone = true;
                btnCancelIsGone = true;
                break;
            case 1: // 点击“实名认证”成功，弹窗才关闭
                btnOhterIsGone = false;
                btnCancelIsGone = true;
                break;
            default:
                btnOhterIsGone = true;
                btnCancelIsGone = false;
                break;
        }

        showVerifySkip(activity, anti, adult_verify_skip, btnOhterIsGone, btnCancelIsGone, "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》规定，本游戏仅可在周五、周六、周日和法定节假日的每日20时至21时向未成年人用户提供1小时服务，在上述时段外无法游戏，请合理安排游戏时间，感谢您的支持与合作。", BUTTON_TEXT_OK, "", btnCancelIsGone);
    }

    /**
     * 长时间在线
     */
    private void verifyOnline(Activity activity, AntiAddiction anti, final Boolean isForce) {
        // Used for the daily limit prompt; isForce is not read.
        final DataManager instance = DataManager.getInstance();

        final String defaultTip = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》规定，本游戏仅可在周五、周六、周日和法定节假日的每日20时至21时向未成年人用户提供1小时服务，在上述时段外无法游戏，请合理安排游戏时间，感谢您的支持与合作。";
        final String authTip = String.format("根据国家相关规定，未实名用户每日游戏时间不得超过%s小时", REAL_NAME_TIP_FORMAT);

        int adult_verify_skip = instance.getInitConfigBean().getAdultVerifySkip();
        boolean auth = instance.isIs_real_auth();

        boolean btnOhterIsGone;   // 稍后认证
        boolean btnCancelIsGone;  // 实名认证

        // Example: an unverified user with skip 0 gets confirm 稍后认证 and other 实名认证, with cancel
        // hidden and isLogout false, so confirm only stops the timer. With skip 1 the cancel
        // button shows and isLogout is true, so confirm logs out. A verified user sees defaultTip
        // with a single OK button.
        btnOhterIsGone = auth;
        btnCancelIsGone = adult_verify_skip == 0;

        String tip;
        if (auth) {
            tip = defaultTip;
        } else {
            tip = authTip;
        }

        String btnConfimTip;
        String btnOhterTip;
        if (auth) {
            btnConfimTip = BUTTON_TEXT_OK;
            btnOhterTip = "";
        } else {
            btnConfimTip = BUTTON_TEXT_LATER;
            btnOhterTip = BUTTON_TEXT_VERIFY;
        }

        showVerifySkip(activity, anti, adult_verify_skip, btnOhterIsGone, btnCancelIsGone, tip, btnConfimTip, btnOhterTip, !btnCancelIsGone);
    }

    /**
     * @return 秒
     */
    private long getLimitedTime() {
        // Limit in seconds; timerRun compares the accumulated online_time against it.
        return LIMITED_TIME;
    }

    /**
     * One hour in seconds, the same unit as online_time.
     */
    public static final long LIMITED_TIME = 60 * 60;

    /**
     * Passes a rotation to the real-name dialog only while it is showing; the limit prompt is left
     * unchanged.
     */
    public void onConfigurationChanged() {

        if (mRealNameDialog != null && mRealNameDialog.isShowing()) {
            Log.d("SPSDK", "横竖屏切换，处理 RealNameDialog");
            mRealNameDialog.onConfigurationChanged();
        }
    }

}
