/*
 * Reports initialisation as a result code and text, or a failure code.
 */
package com.sp.common.callback;

/**
 * 初始化返回值 外部通过 初始化  onResult 做出相应逻辑处理
 */
public abstract class InitConfigCallback {

    public abstract void onResult(int code, String des);

    public abstract void onFailure(int code, String ex);
}
