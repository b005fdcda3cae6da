/*
 * Internal token refresh result: a new BoxTokenBean on success, otherwise an error message.
 */
package com.sp.common.callback;

import com.sp.common.entity.resp.BoxTokenBean;

/*
 * sdk内部使用的刷新token的回调
 */
public abstract class RefreshTokenCallback {

    public abstract void onSuccess(BoxTokenBean refreshBean);



    public abstract void onFailure(String msg);
}
