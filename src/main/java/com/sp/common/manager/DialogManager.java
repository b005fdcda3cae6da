/*
 * Builds and shows the SDK's modal dialogs: an exit prompt, a system-error dialog with a support
 * contact, a payment-start failure prompt, a metered-network warning and an update prompt. Most of
 * them go through buildTipsDialog, which wires the three SpDialog buttons to a
 * ConfirmCallback<Dialog>. The public methods wrap that callback, dismiss the dialog, and turn
 * button presses into ConfirmCallback<Void> results for their callers. showUpdateDialog chains
 * into showNetworkTipsDialog when the network type is not 1 and passes the URL to DownloadManager.
 * The first two public methods post their work through runOnMainThread, which casts the context to
 * Activity, so they need an Activity context.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.sp.base.utils.XNetworkUtil;
import com.sp.common.callback.ConfirmCallback;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CustomerDialog;
import com.sp.common.view.SpDialog;
import com.sp.sdk.utils.ToastUtils;

public class DialogManager {
    /**
     * Routes the other button to callback.other, cancel to callback.cancel and confirm to
     * callback.ok, passing the dialog itself in each case. This means the callback, not this
     * method, decides whether to dismiss. durationStr is used as the confirm button's text.
     */
    private static SpDialog buildTipsDialog(Context context, String tip, String cancel, String other, String durationStr,
    final ConfirmCallback<Dialog> callback) {
        final SpDialog tipsDialog=new SpDialog(context);
        tipsDialog.setCancelIsGone(true);
        tipsDialog.setTipText(tip);
        tipsDialog.setCancelText(cancel);
        tipsDialog.setOtherText(other);
        tipsDialog.setConfimText(durationStr);
        tipsDialog.setOnOhterListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.other(tipsDialog);
            }
        });
        tipsDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.cancel(tipsDialog);
            }
        });
        tipsDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.ok(tipsDialog);
            }
        });
        return tipsDialog;
    }

    /**
     * 切换到主线程执行UI操作
     * @param runnable
     */
    private static void runOnMainThread(Context context, Runnable runnable) {
        ((Activity) context).runOnUiThread(runnable);
    }

    /**
     * 显示兜底窗口
     */
    public static void showDefaultExitDialog(final Context context, final ConfirmCallback<Dialog> callback) {
        // The dialog is created inside the posted runnable, so it is built on the Activity's UI
        // thread even when this method is called from another thread.
        runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                SpDialog tipsDialog = buildTipsDialog(context,
                        "大侠,您累了么,是否要退出游戏休息一下?",
                        "继续游玩",
                        "继续游玩",
                        "休息一下",
                        callback);
                // No dismiss happens here, so the caller's callback must close the dialog, since
                // every button passes it back.
                tipsDialog.setCancelable(true);
                tipsDialog.show();
            }
        });
    }

    public static void showCustomerDialog(final Context context) {
        runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                // Built directly rather than through buildTipsDialog, so only the other and
                // confirm buttons get listeners.
                final SpDialog dialogTips = new SpDialog(context);
                dialogTips.setCancelIsGone(true);
                dialogTips.setCancelText("");
                dialogTips.setConfimText("退出游戏");
                dialogTips.setImage(XResourceUtil.getMipmapByName(context, "wechat_qrcode"));
                final String kf = "客服";
                dialogTips.setTipText("系统异常,请微信扫码或联系客服 qq:12345678");
                dialogTips.setOtherText("联系客服");
                dialogTips.setOnOhterListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTips.dismiss();
                        // The tips dialog is dismissed first, so the customer dialog does not
                        // stack on top of it.
                        CustomerDialog.show(context, false, kf);
                    }
                });
                dialogTips.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTips.dismiss();
                        // Ends the whole process right away; nothing after this click runs.
                        System.exit(0);
                    }
                });
                // Not cancelable, so back presses cannot close it and the user has to pick one of
                // the two buttons.
                dialogTips.setCancelable(false);
                dialogTips.show();
            }
        });
    }

    /**
     * 处理微信支付启动失败
     * @param context
     * @param callback 取消支付，返回游戏
     */
    public static void handleWxPayError(final Context context, final ConfirmCallback<Void> callback) {
        // Unlike the methods above, this builds and shows the dialog on the calling thread, so the
        // caller must already be on the main thread.
        SpDialog dialog = buildTipsDialog(context,
                XResourceUtil.getStringByName(context, "please_install_wechat_sp"),
                "取消支付",
                "取消支付",
                XResourceUtil.getStringByName(context, "sp_btn_assign"),
                new ConfirmCallback<Dialog>() {
                    // Both the cancel and confirm buttons report cancel to the caller; only the
                    // other button reports ok.
                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                        callback.cancel(null);
                    }

                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        callback.cancel(null);
                    }

                    @Override
                    public void other(Dialog dialog) {
                        dialog.dismiss();
                        callback.ok(null);
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 显示网络使用流量提醒
     * @param context
     * @param callback
     */
    public static void showNetworkTipsDialog(final Context context, final ConfirmCallback<Void> callback) {
        // The confirm button is the only path that reports ok. Cancel and other both report
        // cancel, and every path dismisses the dialog first.
        SpDialog dialog = buildTipsDialog(context,
                "当前为使用数据流量,是否安装?",
                "继续游玩",
                "稍后下载",
                "立即安装",
                new ConfirmCallback<Dialog>() {
                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                        callback.cancel(null);
                    }

                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        callback.ok(null);
                    }

                    @Override
                    public void other(Dialog dialog) {
                        dialog.dismiss();
                        callback.cancel(null);
                    }
                });
        dialog.show();
    }

    /**
     * 显示更新提醒
     * @param context
     */
    public static void showUpdateDialog(final Context context, final boolean isForce, final String downloadUrl) {
        // Cancel and other only dismiss the dialog; the confirm path is the one that starts a
        // download.
        SpDialog updateDialog = buildTipsDialog(context,
                "发现新版本,是否安装?",
                "继续游玩",
                "下次再说",
                "立即安装",
                new ConfirmCallback<Dialog>() {
                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void ok(final Dialog dialog) {
                        // Network type 1 starts the download at once. Any other value first asks
                        // for confirmation through showNetworkTipsDialog.
                        int apnType = XNetworkUtil.getAPNType(context);
                        if (apnType != 1)      //以外网络
                            DialogManager.showNetworkTipsDialog(context, new ConfirmCallback<Void>() {
                                @Override
                                public void cancel(Void aVoid) {
                                    // In the forced case, declining the metered download ends the
                                    // process, so the game cannot continue on the old version.
                                    if (isForce) {
                                        SpLogUtil.d("强制更新, 退出游戏");
                                        System.exit(0);
                                    }
                                }

                                @Override
                                public void ok(Void aVoid) {
                                    if (!isForce) {
                                        ToastUtils.clientToastShort(context, "将在后台下载,请稍后...");
                                    }
                                    // This call and the one in the else branch both hand the same
                                    // URL to DownloadManager. The toast appears only for a
                                    // non-forced update, because a forced one is expected to block
                                    // play.
                                    DownloadManager.getInstance().downApk(downloadUrl);
                                    dialog.dismiss();
                                }

                                @Override
                                public void other(Void aVoid) {
                                    if (isForce) {
                                        SpLogUtil.d("强制更新, 退出游戏");
                                        System.exit(0);
                                    }
                                }
                            });
                        else {
                            if (!isForce) {
                                //不强制更新状态
                                ToastUtils.clientToastShort(context, "将在后台下载,请稍后...");
                            }
                            DownloadManager.getInstance().downApk(downloadUrl);
                        }
                        // Closes straight away except for a forced update on the metered path,
                        // where it stays behind the network dialog until the download starts.
                        if (apnType == 1 || !isForce) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void other(final Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        //公共设置, 隐藏取消按钮
        updateDialog.setCancelIsGone(true);

        // A forced update hides the other button, so only confirm remains on the dialog.
        if (isForce) {
            updateDialog.setOhterIsGone(true);
            updateDialog.setCancelable(false);
            // Consuming key events here means back and the other keys do nothing while the forced
            // dialog is showing.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 强制更新时拦截除搜索键外的所有按键
                    if (keyCode != KeyEvent.KEYCODE_SEARCH) {
                        // Returning true marks the key as handled, so the dialog never acts on it;
                        // KEYCODE_SEARCH returns false and is passed on.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            updateDialog.setCanceledOnTouchOutside(false);
        }

        updateDialog.setCancelable(true);
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }
}
