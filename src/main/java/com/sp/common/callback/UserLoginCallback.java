package com.sp.common.callback;

import com.sp.common.entity.resp.LoginResp;

/**
 * 登录走服务器 返回code==1 则登录成功 根据gameusername 拿到 子游戏信息轮询接口信息 到 login 触发一系列之后的操作。
 */
//登录返回值----服务权限认证方式 返回成功则 认为是请求游戏列表
public abstract class UserLoginCallback {
    //登录成功
    public abstract void onSuccess(LoginResp resizingBean);

    //发送失败
    public abstract void onFailure(String msg);
}
