/*
 * TapTap login callback: onLogin carries the code, openId, message and raw JSON; cancel and error
 * carry a code and text.
 */
package com.sp.common.callback;

public interface TapLoginCallback {
    /**tap自动做了方法切线 此处可以不实现切线操作了
     * 游戏获取登录结果字段 同步平台的tapTap登录结果返回字段 具体调用code判断可以参考tap的字段返回
     * code:1 登录成功 token和回调都不需要 角色名 需要 收费标准有可能需要 账号标识 tapdb的学方面应该需要 账号标识参考 userId
     */
    void onLogin(int code, String openId, String msg, String json);

    void onCancel(int code, String s);

    void onError(int code, String s);
}
