package com.sp.common.callback;

import com.sp.common.entity.resp.NoticeBean;

/*
 *  公告中心使用回调
 */
public abstract class NoticeCallback {
    //成功
    public abstract void onSuccess(NoticeBean noticeBean);

    //失败
    public abstract void onFailure(String msg);
}
