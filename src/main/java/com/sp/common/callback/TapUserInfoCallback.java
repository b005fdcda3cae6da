/*
 * Returns TapTap user lookup status with the user's id, name and a description.
 */
package com.sp.common.callback;

public interface TapUserInfoCallback {
    /*
     * status 1成功 -1失败
     * json 内的boolean 也是1成功 -1 失败 区别 在于 status 外面的是花田登录内的 是tap登录
     * */
     void getUserInfoStatus(int code, String userId, String userName, String desc);
}
