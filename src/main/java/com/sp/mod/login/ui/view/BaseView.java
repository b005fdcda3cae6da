/*
 * Base layout for login pages. Subclasses supply initView, setListener and processLogic, and the
 * dismiss, cancel and back actions forward to the ViewManager instance. Each action re-posts
 * itself to the main thread when it is called from another thread, so ViewManager is only reached
 * on the main thread.
 */
package com.sp.mod.login.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

import com.sp.mod.login.manager.ViewManager;

public abstract class BaseView extends LinearLayout {
    private static final String TAG = "ViewManager";
    /**
     * Runtime subclass name, used only to tag log lines.
     */
    private String childClassName = this.getClass().getSimpleName();

    public BaseView(Context context) {
        super(context);
        Log.d(TAG, childClassName + " 页面加载");
    }

    /**
     * Field initializers run before the constructor body, so this handler exists even though it is
     * declared after the constructor.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(this::dismiss);
            return;
        }
        Log.d(TAG, childClassName + " 关闭dialog");
        ViewManager.getInstance().dismissDialog();
    }

    protected void cancelLogin() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(this::cancelLogin);
            return;
        }
        Log.d(TAG, childClassName + " 用户取消登录");
        ViewManager.getInstance().cancelLoginDialog();
    }

    protected void returnPreviousView() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(this::returnPreviousView);
            return;
        }
        Log.d(TAG, childClassName + " 返回上一页");
        ViewManager.getInstance().returnPreviousView();
    }

    protected abstract void initView();

    protected abstract void processLogic();

    protected abstract void setListener();

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
