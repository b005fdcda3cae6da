package com.sp.common.callback;

/*
 * 获取图片回调
 */
public interface GetImgCallBack {
    //获取成功
    void onSuccessful(byte[] bitmap);

    //获取失败
    void onFailure(String msg);
}
