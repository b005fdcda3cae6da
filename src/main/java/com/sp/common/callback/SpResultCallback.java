/*
 * Real-name state query answered with one integer code and one string.
 */
package com.sp.common.callback;

public interface SpResultCallback {
    /**
     * @param code  405 获取失败未登录 0实名外其他
     * @param data  405：获取失败未登录；0：不需要实名；1：实名未认证；2：实名已认证未成年人；3：实名已认证可玩玩家
     */
    void onResult(int code, String data);
}
