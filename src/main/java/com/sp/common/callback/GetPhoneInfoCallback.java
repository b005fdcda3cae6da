package com.sp.common.callback;

/*
 * 用于 花田 获取运营商配置的回调
 */
public interface GetPhoneInfoCallback {

    /**
     * @param status -1未配置花田 1 配置成功
     * @param msg 描述 配置成功 或 配置失败，未配置花田
     */
    void getPhoneInfoStatus(int status,String msg);
}
