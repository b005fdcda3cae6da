/*
 * Base popup that applies one setup sequence: a focusable popup that outside touches can dismiss,
 * whose width is the given size and whose height wraps its content. The constructor runs the
 * subclass hooks in a fixed order: loadViewLayout, then findViewById, setListener and
 * processLogic. A subclass therefore inflates its view first, and only then looks up, wires and
 * fills its children. Every content view is tracked in mContentView, which getContentView and both
 * findViewById overloads read.
 */
package com.sp.mod.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sp.common.utils.XResourceUtil;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;

    protected View mContentView;
    /**
     * popupwindow 弹出的方向
     */
    protected int mDirection;

    /**
     * Only this constructor sets mDirection; the other constructor leaves it at 0.
     */
    public BasePopupWindow(Context context, int direction, int size) {
        super(context);
        this.mDirection = direction;
        init(context, size);
    }

    public BasePopupWindow(Context context, int size) {
        super(context);
        init(context, size);
    }

    private void init(Context context, int size) {
        this.mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setTouchable(true);
        // loadViewLayout must call a setContentView overload, because the lookups that follow read
        // mContentView. These hooks run during construction, before subclass field initializers
        // assign their values.
        loadViewLayout();
        setWidth(size);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById();
        setListener();
        processLogic();
    }

    public void setContentView(int layoutID) {
        mContentView = LayoutInflater.from(mContext).inflate(layoutID, null);
        super.setContentView(mContentView);
    }

    public void setContentView(String layoutID) {
        mContentView = LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, layoutID), null);
        super.setContentView(mContentView);
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(view);
    }

    /**
     * 重写父类方法,返回contnetView
     *
     * @return 内容布局
     */
    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * 加载的布局
     */
    public abstract void loadViewLayout();

    /**
     * 获取 Layout中的View
     */
    public abstract void findViewById();
    /**
     * 获取 Layout中的View
     */
    public View findViewById(int presID) {
        // Throws if called before any content view is set, since mContentView is still null then.
        return mContentView.findViewById(presID);
    }

    public View findViewById(String presID) {
        int id = XResourceUtil.getId(mContext, presID);
        return mContentView.findViewById(id);
    }

    /**
     * 设置监听 View的控件
     */
    public abstract void setListener();

    public abstract void processLogic();


    public void dismissAnimation() {
        // Calls PopupWindow.dismiss directly, which skips any subclass override of dismiss.
        super.dismiss();
    }
}
