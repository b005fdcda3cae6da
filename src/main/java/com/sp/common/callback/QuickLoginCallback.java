/*
 * Quick-login callback reporting init, login, cancel and error outcomes, each as an integer code
 * plus a string.
 */
package com.sp.common.callback;

public interface QuickLoginCallback {
    //初始化结果:code 1 初始化成功;-1 未配置;0 未找到版权dll;-2 加载dll失败;404 初始化失败
    void init(int code, String msg);
    //登录 :code 登录结果 如 账号或密码错误等等返回原有返回数据
    void onLogin(int code, String loginData);
    //取消登录 code为异常代码
    void onCancel(int code, String s);

    void onError(int code, String s);
}
