/*
 * Reports an ad channel's resource request result to callers outside the SDK.
 */
package com.sp.common.callback;

/*
 * 用于sdk对外暴露广告渠道资源的请求结果
 */
public interface AdChannelCall {

    public void getChannelStatus(String status,String channel);
}
