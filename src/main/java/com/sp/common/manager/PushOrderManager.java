/*
 * Recovers pending orders: an HTTP call fetches the order list, and when it is non-empty a
 * WebSocket is opened using the stored host, port and session id. When the socket reports its
 * connection message (ws_id 0 or 1), the cached id list is restored from preferences, and each
 * pending order's amount is reported through AdSdkManager.upPay, acknowledged over the socket and
 * dropped from the list. A message with status 0 that carries an order_id removes that id from the
 * cached list and saves the list again; the socket is closed once the list becomes empty. The
 * singleton shares both lists between the HTTP callback and the socket handler.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.PushOrderBean;
import com.sp.common.http.Call;
import com.sp.common.http.Response;
import com.sp.common.http.WsStatusListener;
import com.sp.common.net.PurchaseHttp;
import com.sp.common.net.WsHttp;
import com.sp.common.net.core.SpRequest;
import com.sp.common.okio.ByteString;
import com.sp.common.utils.SpLogUtil;
import com.sp.sdk.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushOrderManager {

    /**
     * Order ids stored as a JSON string array under the "asynList" preference; replaced from that
     * cache on each connection message.
     */
    private List<String> asynFailOrderList = new ArrayList<>();
    /**
     * Filled by getPushOrderList and emptied as handleWebSocketMessage acknowledges each order.
     */
    private List<PushOrderBean.DataBean> pushOrderList;

    /**
     * Holder idiom: the JVM creates the instance lazily and only once, on first access to
     * getInstance.
     */
    private static class PushOrderManagerHolder {
        private static final PushOrderManager instance = new PushOrderManager();
    }

    public static PushOrderManager getInstance() {
        return PushOrderManagerHolder.instance;
    }



    public void getPushOrderList(Activity activity){
        PurchaseHttp.getPushOrders(activity, new SpRequest.ICallBack<PushOrderBean>(){
            @Override
            public void onSuccessful(Call call, PushOrderBean baseBean) {
                // Null data returns before the status check, so no toast is shown in that case.
                if(baseBean.getData()==null){
                    return;
                }
                // Status 0 with an empty list does nothing; any other status shows the server
                // message as a toast on the UI thread.
                if(baseBean.getStatus()==0){
                    if(!baseBean.getData().isEmpty()){
                        pushOrderList = baseBean.getData();
                        SpLogUtil.d("有异常订单，size="+baseBean.getData().size());
                        String webSocketHost = DataManager.getInstance().getWssHost();
                        String wbsPort = "" + DataManager.getInstance().getWssPort();
                        String wbsSid = DataManager.getInstance().getSessionId();
                        // Built from the WSS host, port, the path constant and the session id, and
                        // ends with an order_id parameter that has no value.
                        String url = "wss://" + webSocketHost + ":" + wbsPort + HttpConstant.WEBSOCKET_URLDATA + "session_id=" + wbsSid + "&order_id=";
                        WsHttp.getInstance().socketConnect(activity,url, new WsStatusListener() {
                            @Override
                            public void onOpen(Response response) {
                                super.onOpen(response);
                                SpLogUtil.d("连接成功");
                            }
                            @Override
                            public void onClosing(int code, String reason) {
                                super.onClosing(code, reason);
                                SpLogUtil.d("连接关闭");
                            }

                            @Override
                            public void onClosed(int code, String reason) {
                                super.onClosed(code, reason);
                                SpLogUtil.d("连接关闭");
                            }

                            @Override
                            public void onMessage(String text) {
                                super.onMessage(text);
                                SpLogUtil.d("收到消息："+text);
                                // Only text frames are processed; binary frames are just logged.
                                handleWebSocketMessage(activity,text);
                            }

                            @Override
                            public void onMessage(ByteString bytes) {
                                super.onMessage(bytes);
                                SpLogUtil.d("收到消息："+bytes.utf8());
                            }

                            @Override
                            public void onFailure(Throwable t, Response response) {
                                super.onFailure(t, response);
                                SpLogUtil.d("连接失败");
                            }
                        });
                    }
                }else {
                    activity.runOnUiThread(()->{
                        ToastUtils.clientToastShort(activity,  baseBean.getMsg());
                    });
                }
            }

            @Override
            public void onFailure(Call call, String error) {

            }
        },PushOrderBean.class);
    }


    /**
     * The list is written in full each time, replacing the previous cached JSON.
     */
    private void saveCacheList(Activity mActivity, List<String> mFailOrderList) {
        XPreferenceUtil.savePreference(mActivity, "asynList", new Gson().toJson(mFailOrderList));
    }

    private void handleWebSocketMessage(Activity mActivity,String msg){
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int status = jsonObject.optInt("status");
            // optInt returns 0 for a missing key, so a message without ws_id is treated as a
            // connection message and one without status as status 0.
            int wsId = jsonObject.optInt("ws_id");

            if (wsId == 1 || wsId == 0) {
                //连接成功
                XPreferenceUtil.savePreference(mActivity, "webSocket", "连接成功");
                String asynLists = (String) XPreferenceUtil.getPreference(mActivity, "asynList", "");
                // An empty cache leaves the in-memory list as it was.
                if (!TextUtils.isEmpty(asynLists)) {
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    asynFailOrderList = new Gson().fromJson(asynLists, listType);
                }
                //回传订单
                if (pushOrderList != null && pushOrderList.size() > 0) {
                    SpLogUtil.d("有异常订单 pushOrderList==" + pushOrderList.size());
                    // The loop runs backwards so that remove(i) never shifts an index still to be
                    // visited.
                    for (int i = pushOrderList.size() - 1; i >= 0; i--) {
                        PushOrderBean.DataBean pushOrderBean = pushOrderList.get(i);
                        String orderId = pushOrderBean.getOrderId();
                        // The amount arrives as a string and is parsed to a double before it is
                        // reported.
                        AdSdkManager.getInstance().upPay(Double.parseDouble(pushOrderBean.getAmount()), orderId);
                        //确认订单
                        WsHttp.getInstance().sendAck(orderId);
                        pushOrderList.remove(i);
                    }
                }
            }
            // This check is independent of the ws_id branch, so one message can trigger both
            // paths.
            if (status == 0) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj == null || TextUtils.isEmpty(dataObj.optString("order_id"))) {
                    return;
                }
                if (asynFailOrderList != null && asynFailOrderList.size() > 0) {
                    // Removes the first equal id; if the id is not present the list is unchanged
                    // but is still saved again.
                    asynFailOrderList.remove(dataObj.optString("order_id"));
                    //保存剩余未完成的订单
                    saveCacheList(mActivity, asynFailOrderList);
                    // The socket is closed only when this removal empties the list; a list that
                    // was empty beforehand never reaches this point.
                    if (asynFailOrderList.size() == 0) {
                        //全部异步成功后断开websocket连接
                        WsHttp.getInstance().close();
                        SpLogUtil.d("连接--wbsClose");
                    }
                }
            }
        }catch (JSONException e) {
            SpLogUtil.d("handleWebSocketMessage--JSONException");
        }
    }

}
