/*
 * Turns every failed exchange into a FailedRequestInfo, reports it, and hands back a built
 * response instead of the real one. An unsuccessful reply or any thrown exception is posted to all
 * registered listeners on the main looper, and then replaced by a synthetic 500 response. Callers
 * therefore get a Response rather than an exception from proceed. Listeners may be added or
 * removed from any thread.
 */
package com.sp.common.net.interceptor;

import android.os.Handler;
import android.os.Looper;

import com.sp.common.http.Interceptor;
import com.sp.common.http.MediaType;
import com.sp.common.http.Protocol;
import com.sp.common.http.Request;
import com.sp.common.http.Response;
import com.sp.common.http.ResponseBody;
import com.sp.common.net.core.FailedRequestInfo;
import com.sp.common.net.interfaces.OnRequestFailedListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SpFailedInterceptor implements Interceptor {

    /**
     * Byte cap passed to peekBody when copying an error body: 1024 * 1024 = 1 MiB.
     */
    private static final long MAX_FAIL_BODY_SIZE = 1024 * 1024;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write, so the main-thread loop in postFailedCallback can iterate while other threads
     * add or remove listeners.
     */
    private final CopyOnWriteArrayList<OnRequestFailedListener> failedListeners = new CopyOnWriteArrayList<>();

    public void addFailedListener(OnRequestFailedListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !failedListeners.contains(listener)) {
            failedListeners.add(listener);
        }
    }

    public void removeFailedListener(OnRequestFailedListener listener) {
        if (listener != null) {
            failedListeners.remove(listener);
        }
    }

    public void clearFailedListeners() {
        failedListeners.clear();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        String url = originalRequest.url().toString();
        String httpMethod = originalRequest.method();
        Response response;


        try {
            response = chain.proceed(originalRequest);
            // The real unsuccessful response is reported and then replaced; it is not returned.
            if (!response.isSuccessful()) {
                FailedRequestInfo failedInfo = buildBusinessFailedInfo(originalRequest, response);
                response.close();
                postFailedCallback(failedInfo);
                return getErrResponse(chain.request(), failedInfo);
            }
            return response;
        } catch (Exception e) {
            int code;
            String errorMsg;

            // Negative codes keep local failures apart from HTTP codes: -1 for I/O, -2 for
            // anything else. An IOException with no message gets the fixed text, otherwise its
            // toString().
            if (e instanceof IOException) {
                code = -1;
                errorMsg = (e.getMessage() == null) ? "网络请求失败" : e.toString();
            } else {
                code = -2;
                errorMsg = "sdk内部错误: " + e.toString();
            }

            FailedRequestInfo failedInfo = new FailedRequestInfo(url, httpMethod, code, errorMsg, null, originalRequest);
            postFailedCallback(failedInfo);
            return getErrResponse(chain.request(), failedInfo);
        }
    }

    private FailedRequestInfo buildBusinessFailedInfo(Request originalRequest, Response response) throws IOException {
        String url = originalRequest.url().toString();
        String httpMethod = originalRequest.method();
        int code = response.code();
        String failMsg = response.message();
        String failBody = null;

        ResponseBody respBody = response.body();
        if (respBody != null) {
            MediaType mediaType = respBody.contentType();
            // Only textual bodies are copied: type text, or a subtype containing json such as
            // application/json. Any other body leaves failBody null.
            if (mediaType != null &&
                    (mediaType.type().equals("text") || mediaType.subtype().contains("json"))) {
                failBody = response.peekBody(MAX_FAIL_BODY_SIZE).string();
            }
        }

        // A null reason phrase becomes an empty string.
        failMsg = failMsg == null ? "" : failMsg;

        return new FailedRequestInfo(url, httpMethod, code, failMsg, failBody, originalRequest);
    }

    /**
     * The list is read when the posted task runs, not when it is posted, so a listener removed in
     * between is not called.
     */
    private void postFailedCallback(FailedRequestInfo failedInfo) {
        if (failedListeners.isEmpty() || failedInfo == null) {
            return;
        }

        MAIN_HANDLER.post(() -> {
            for (OnRequestFailedListener listener : failedListeners) {
                listener.onRequestFailed(failedInfo);
            }
        });
    }

    /**
     * Builds an HTTP/1.1 response with status 500 and the failure message as reason phrase. Its
     * JSON body reports the failure too: its code (HTTP or the negative local one) and message.
     */
    private Response getErrResponse(Request request, FailedRequestInfo failedRequestInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", failedRequestInfo.getResponseCode());
            jsonObject.put("status", "FAIL");
            jsonObject.put("message", failedRequestInfo.getFailMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseBody rb = ResponseBody.create(MediaType.parse("text/html; charset=UTF-8"), jsonObject.toString());
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(500)
                .message(failedRequestInfo.getFailMsg())
                .body(rb)
                .build();
    }

}
