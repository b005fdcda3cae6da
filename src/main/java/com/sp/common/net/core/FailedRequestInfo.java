/*
 * Holds the details of one failed HTTP call, together with the Request that produced it, so that
 * the call can be retried later. The fields are set only in the constructor, and text fields are
 * stored as empty strings instead of null. The log time is taken when the object is built.
 */
package com.sp.common.net.core;

import com.sp.common.http.Request;
import com.sp.logger.utils.TimestampUtils;

public class FailedRequestInfo {
    private String requestUrl; // 请求地址
    private String requestMethod; // 请求方法（GET/POST等）
    private int responseCode; // 服务器返回码
    private String failMsg; //错误信息;
    private String failBody; //错误体
    private Request originalRequest; // 原始Request对象（核心）
    private String logTimeInLocalTz; // 带本地时区的日志时间

    // 构造方法
    public FailedRequestInfo(String requestUrl, String requestMethod, int responseCode, String failMsg, String failBody, Request originalRequest) {
        // The four text fields go through getNotNullStr, so their getters never return null.
        // responseCode and originalRequest are stored exactly as given, and originalRequest may be
        // null.
        this.requestUrl = getNotNullStr(requestUrl);
        this.requestMethod = getNotNullStr(requestMethod);
        this.responseCode = responseCode;
        this.failMsg = getNotNullStr(failMsg);
        this.originalRequest = originalRequest;
        this.failBody = getNotNullStr(failBody);
        // Stamped when this record is built, not when the request was sent.
        this.logTimeInLocalTz = TimestampUtils.generateTimestampWithZone();
    }

    // Getter方法
    public String getRequestUrl() {
        return requestUrl;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public String getFailBody() {
        return failBody;
    }

    // 核心：获取原始Request对象（供重试用）
    public Request getOriginalRequest() {
        // Returns the same reference that was passed to the constructor.
        return originalRequest;
    }

    public String getLogTimeInLocalTz() {
        return logTimeInLocalTz;
    }

    @Override
    public String toString() {
        // Includes the whole failure body and the Request's own toString, so the text can be long.
        return "FailedRequestInfo{" +
                "requestUrl='" + requestUrl + '\'' +
                ", requestMethod='" + requestMethod + '\'' +
                ", responseCode=" + responseCode +
                ", failMsg='" + failMsg + '\'' +
                ", failBody='" + failBody + '\'' +
                ", originalRequest=" + originalRequest +
                ", logTimeInLocalTz='" + logTimeInLocalTz + '\'' +
                '}';
    }

    /**
     * Maps null to the empty string and returns every other value unchanged.
     */
    private String getNotNullStr(String ori){

        if(ori == null)
            return "";
        return ori;
    }

}
