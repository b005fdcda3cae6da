/*
 * Runs the payment flow. showPay checks that a server and a logged-in user are set, then gates the
 * purchase on real-name status, either through a local certification dialog or a server check,
 * before calling doPay. doPay first opens a WebSocket listener, then launches a web view whose
 * body carries the order data encrypted with the configured key. Payment results arrive later on
 * that socket and become PayOrder callbacks, ad-SDK purchase reports and an acknowledgement. The
 * activity from the latest showPay call is kept in mContext and used by doPay and the socket
 * handler.
 */
package com.sp.mod;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.sp.base.utils.CryptoUtil;
import com.sp.base.utils.XDevicesUtil;
import com.sp.common.callback.CerInfoCallback;
import com.sp.common.callback.RealNameCallback;
import com.sp.common.callback.WsPayCallback;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.CertificationBean;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.manager.AdSdkManager;
import com.sp.common.manager.AntiAddictionManager;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.SpWebViewManager;
import com.sp.common.mod.BaseMod;
import com.sp.common.mod.interfaces.IPayMod;
import com.sp.common.net.WsHttp;
import com.sp.common.net.core.CommonParams;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XMD5;
import com.sp.logger.manager.SPLogManager;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayModImpl extends BaseMod implements IPayMod {

    /**
     * Counts pong messages on the payment socket. It is shared by every socket opened from this
     * instance and goes back to 0 once it passes 58.
     */
    public int time = 0;

    public PayModImpl(Context context) {
        super(context);
    }

    @Override
    public void showPay(final Activity context, String amount, String extra, String product_id, String product, String uri, final PayCallback callBack) {
        // Overwrites the inherited context so that doPay, webSocketConnect and their callbacks use
        // the activity that started this payment.
        mContext = context;

        String serverid = DataManager.getInstance().getGlobalGameData().getServerid();
        String nacp_username = DataManager.getInstance().getGlobalUserInfo().getUsername();
        ConfigBean initConfigBean = DataManager.getInstance().getInitConfigBean();
        boolean isMock = ConfigManager.getInstance().isReview();
        boolean is_real_auth = DataManager.getInstance().isIs_real_auth();
        // Each of these checks returns before any dialog or request, showing only a long toast;
        // callBack is not called in these cases.
        if (serverid == null || serverid.isEmpty()) {
            showToast(context, "接入异常，还未接入「进入游戏」，未设置游戏区服。");
            return;
        }
        if (nacp_username == null || nacp_username.isEmpty()) {
            showToast(context, "未登录，请登录后重试。");
            return;
        }

        // 判断是否实名
        if (!isMock && !initConfigBean.isAntiAddictionReportMock() && !is_real_auth) {
            // Reached only when review mode is off, anti-addiction reporting is not mocked and the
            // user is not yet real-name authenticated. A dialog result of 1 goes on to doPay; any
            // other result reports a PayOrder with status 4.
            AntiAddictionManager.getInstance().showCertificationTipsDialog(context, new RealNameCallback() {
                @Override
                public void onResult(int status, String age, String msg) {
                    SpLogUtil.d("支付 showCertificationTipsDialog status: " + status + " age: " + age + " msg: " + msg);
                    if (status == 1) {
                        doPay(context, amount, extra, product_id, product, uri, callBack);
                    } else {
                        SpLogUtil.d("需要实名之后才能支付");
                        PayOrder payOrder = new PayOrder();
                        payOrder.setMsg("取消支付");
                        payOrder.setStatus(4);
                        callBack.onResult(payOrder);
                    }
                }
            });
        } else if (!initConfigBean.isAntiAddictionReportMock()) {
            // Reached when reporting is not mocked but review mode is on or the user is already
            // authenticated, for example isMock true with isAntiAddictionReportMock false. The
            // server check is given the amount.
            SpLogUtil.d("支付————检测实名状态");
            ComSDkManager.getInstance().getCertificationInfo(context, amount, new CerInfoCallback() {

                @Override
                public void onSuccess(CertificationBean certificationBean) {
                    // Status 13 shows the server message and stops, and 9 repeats the local
                    // certification dialog with the same outcome rules. 10 and 11 go to doPay, 12
                    // only shows a session-expired toast, and any other value does nothing.
                    // callBack is therefore never called for 13, 12 or unknown codes.
                    int status = certificationBean.getStatus();
                    switch (status) {
                        case 13:
                            //不可以充值
                            SpLogUtil.d("不可以充值");
                            AntiAddictionManager.getInstance().showNotPayTips(context, certificationBean.getMsg());
                            break;
                        case 9:
                            //未实名
                            SpLogUtil.d("未实名");
                            AntiAddictionManager.getInstance().showCertificationTipsDialog(context, new RealNameCallback() {
                                @Override
                                public void onResult(int status, String age, String msg) {
                                    SpLogUtil.d("支付 showCertificationTipsDialog status: " + status + " age: " + age + " msg: " + msg);
                                    if (status == 1) {
                                        doPay(context, amount, extra, product_id, product, uri, callBack);
                                    } else {
                                        SpLogUtil.d("需要实名之后才能支付");
                                        PayOrder payOrder = new PayOrder();
                                        payOrder.setMsg("取消支付");
                                        payOrder.setStatus(4);
                                        callBack.onResult(payOrder);
                                    }
                                }
                            });
                            break;
                        case 10:
                        case 11:
                            doPay(context, amount, extra, product_id, product, uri, callBack);
                            break;
                        case 12:
                            ToastUtils.toastShort(PayModImpl.this.mContext, "会话过期,请重新登陆");
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onFail(String msg) {
                    SpLogUtil.d("支付 检测实名状态失败: " + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(context, msg);
                    }
                    PayOrder payOrder = new PayOrder();
                    payOrder.setMsg(msg);
                    payOrder.setStatus(4);
                    callBack.onResult(payOrder);
                }
            });
        } else {
            // When anti-addiction reporting is mocked, payment starts with no real-name check at
            // all.
            doPay(context, amount, extra, product_id, product, uri, callBack);
        }

    }

    private void doPay(Activity context, String amount, String extra, String product_id, String product, String uri, final PayCallback callBack) {
        // Server id and username are read again rather than passed in. They reflect global state
        // at the time doPay runs, which may be after the certification dialog closes.
        String serverid = DataManager.getInstance().getGlobalGameData().getServerid();
        String nacp_username = DataManager.getInstance().getGlobalUserInfo().getUsername();
        // The socket is opened before the payment page, so the result push can arrive while the
        // web view is in front.
        webSocketConnect(callBack);
        HashMap<String, Object> params = new HashMap<>();
        String encryptKey = ConfigManager.getInstance().getEncryptKey();
        CommonParams commonParams = new CommonParams();
        try {
            // transform runs on an empty map, so the request starts with whatever CommonParams
            // adds. The order fields below are put on top and replace any entry with the same key.
            Map<String, Object> paramsTransform = commonParams.transform(params, false);
            paramsTransform.put("username", nacp_username);
            paramsTransform.put("_sid", serverid);
            paramsTransform.put("role_name", DataManager.getInstance().getGlobalGameData().getRoleName());
            paramsTransform.put("amount", amount);
            paramsTransform.put("product", product);
            paramsTransform.put("extra", extra);
            paramsTransform.put("session_id", DataManager.getInstance().getSessionId());
            paramsTransform.put("sdk", 3);
            paramsTransform.put("plf", 3);
            paramsTransform.put("mch_app_name", XDevicesUtil.getAppName(mContext, mContext.getPackageName()));
            paramsTransform.put("mch_app_id", mContext.getPackageName());
            // The payload nests the target uri and the parameter map under _GET, and this whole
            // JSON string is what gets encrypted.
            JSONObject jsonData = new JSONObject();
            jsonData.put("uri", uri);
            jsonData.put("_GET", new JSONObject(paramsTransform));
            // Takes the first 16 characters of the MD5 of the current time in milliseconds. The
            // same value is passed to CryptoUtil.encrypt and appended to the URL after "1".
            String uuid = XMD5.getMD5(String.valueOf(System.currentTimeMillis())).substring(0, 16);
            String encrypt = CryptoUtil.encrypt(encryptKey, uuid, jsonData.toString());
            String url = HttpConstant.BASE_URL + "1" + uuid;
            JSONObject json = new JSONObject();
            json.put("data", encrypt);
            // The encrypted text is wrapped as a JSON object under "data" and passed to the web
            // view with the URL; the remaining arguments are passed as they stand.
            SpWebViewManager.startWebViewActivity(context, "支付", url, json.toString(), "pay", false, null, false, false);
        } catch (Exception e) {
            // Any JSON or encryption failure is only printed: no page opens and callBack is not
            // invoked from here.
            e.printStackTrace();
        }

    }

    private void webSocketConnect(PayCallback payCallback) {
        String host = DataManager.getInstance().getWssHost();
        String port = DataManager.getInstance().getWssPort() + "";
        String sessionId = DataManager.getInstance().getSessionId();
        // order_id 留空，由服务端推送时带回
        String url = "wss://" + host + ":" + port + HttpConstant.WEBSOCKET_URLDATA + "session_id=" + sessionId + "&order_id=";
        ComSDkManager.getInstance().wsPayCallback(mContext, url, new WsPayCallback() {

            @Override
            public void onPaymentRecoverySuccess(String response) {
            }

            @Override
            public void onPaySuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.optString("msg");
                    // Starting from time 0, the first pong sends one ping and sets time to 1, and
                    // each later pong only increments it. The pong that finds time at 59 closes
                    // the connection, resets it to 0 and sends a ping at once, leaving time at 1.
                    if (!TextUtils.isEmpty(msg) && msg.equals("pong")) {
                        if (time > 58) {
                            WsHttp.getInstance().close();
                            time = 0;
                        }
                        if (time == 0) {
                            WsHttp.getInstance().sendPing();
                        }
                        time++;
                    } else {
                        // optInt returns 0 when status is missing, so a message with no status
                        // field but a non-empty order_id is also handled as a paid order.
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            String order_id = jsonObject.optString("order_id");
                            String amount = jsonObject.optString("amount");
                            boolean isSend = jsonObject.optBoolean("send");
                            boolean first_pay = jsonObject.optBoolean("first_pay");
                            // An empty order_id, which is also optString's default for a missing
                            // key, skips the callback, the reports and the acknowledgement.
                            if (!order_id.isEmpty()) {
                                if (payCallback != null) {
                                    // The caller is told of success with status 1 before any
                                    // reporting, so a failure later in this block cannot hold it
                                    // back.
                                    PayOrder order = new PayOrder();
                                    order.setOrderid(order_id);
                                    order.setStatus(1);
                                    payCallback.onResult(order);
                                }
                                SPLogManager.getInstance().reportLog(mContext, "收到支付回调: " + response, null);

                                // send gates the ad-SDK purchase report, and first_pay adds a
                                // first-purchase report only when send is also true. amount is
                                // parsed as a double each time, so non-numeric text throws into
                                // the catch below before sendAck runs.
                                if (isSend) {
                                    SPLogManager.getInstance().reportLog(mContext, "发送上报upPay: " + Double.parseDouble(amount) + " orderId: " + order_id, null);
                                    AdSdkManager.getInstance().upPay(Double.parseDouble(amount), order_id);
                                    if (first_pay) {
                                        SPLogManager.getInstance().reportLog(mContext, "发送上报upFirstPay: " + Double.parseDouble(amount) + " orderId: " + order_id, null);
                                        AdSdkManager.getInstance().upFirstPay(Double.parseDouble(amount), null);
                                    }
                                }
                                // The acknowledgement carries the order id and is sent last,
                                // whether or not send was set.
                                ComSDkManager.getInstance().sendAck(mContext, order_id);
                            }
                        }

                    }
                } catch (Exception e) {
                    // The exception text and the raw message are logged locally and also reported,
                    // so a malformed push can be looked at later.
                    SpLogUtil.d("支付回调异常：" + e.getMessage());
                    SpLogUtil.d("支付回调异常原始数据：" + response);
                    SPLogManager.getInstance().reportLog(mContext, "支付回调异常: " + e.getMessage() + " 支付回调异常原始数据: " + response, null);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void cancelPay(Activity context) {
    }

    @Override
    public void error(Activity context) {
    }

    private void showToast(Activity activity, String msg) {
        // Posted through runOnUiThread, so the toast is shown on the UI thread whatever thread
        // showPay runs on.
        activity.runOnUiThread(() -> ToastUtils.clientToastLong(activity, msg));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("SPSDK", "调用Pay onConfigurationChanged");

        // Forwarding rotation to the open web views is all this module does on a configuration
        // change.
        SpWebViewManager.onConfigurationChanged(newConfig);

    }


}
