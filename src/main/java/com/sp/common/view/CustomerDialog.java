/*
 * Shows at most one customer-service dialog at a time, tracked in the static sCurrentDialog. The
 * static show, dismissShowingDialog and notifyConfigurationChanged all go through
 * getShowingDialog, which returns the tracked dialog only while it is still showing and otherwise
 * clears it. The instance show registers itself before calling the base show, and dismiss and
 * cancel release the registration even if the base call throws. On start the window is sized in dp
 * by orientation and dimmed, and the content frame is filled by a CustomerView whose close
 * callback dismisses this dialog. A real orientation change either dismisses the dialog or posts
 * one relayout and redraw to the next frame.
 */
package com.sp.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sp.base.utils.XScreenUtil;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.base.BaseDialog;
import com.sp.sdk.utils.ToastUtils;

public class CustomerDialog extends BaseDialog {
    private String         mTitle;
    private Context mContext;
    private FrameLayout    mContentLayout;//包含其他子view的最外层视图
    private CustomerView   mCustomerView;
    /**
     * The one dialog the static helpers act on. It is set in show and cleared by
     * clearCurrentDialog, or lazily by getShowingDialog once isShowing is false. Being static, it
     * keeps the dialog and its context reachable until cleared.
     */
    private static CustomerDialog sCurrentDialog;
    /**
     * Orientation seen at construction or at the last handled change; onConfigurationChanged
     * compares against it, so repeated notifications for the same orientation do nothing.
     */
    private int mLastOrientation;
    /**
     * True while a relayout runnable is posted and has not yet run, so several changes within one
     * frame queue only one runnable.
     */
    private boolean mConfigurationUpdatePending;

    public CustomerDialog(Context context, boolean matchParent, String title) {
        super(context, 1.0f, true);
        mContext = context;
        mTitle = title;
        mLastOrientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * A dialog that is already showing is returned unchanged, so a second call with a different
     * title does not replace it; only when none is showing is a new one built and shown.
     */
    public static CustomerDialog show(Context context, boolean matchParent, String title) {
        CustomerDialog currentDialog = getShowingDialog();
        if (currentDialog != null) {
            return currentDialog;
        }
        CustomerDialog dialog = new CustomerDialog(context, matchParent, title);
        dialog.show();
        return dialog;
    }

    public static void dismissShowingDialog() {
        CustomerDialog currentDialog = getShowingDialog();
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    public static void notifyConfigurationChanged() {
        CustomerDialog currentDialog = getShowingDialog();
        if (currentDialog != null) {
            currentDialog.onConfigurationChanged();
        }
    }

    /**
     * A tracked dialog whose isShowing is false is treated as absent and the static reference is
     * dropped, so a stale entry never blocks a new dialog.
     */
    private static CustomerDialog getShowingDialog() {
        if (sCurrentDialog != null && sCurrentDialog.isShowing()) {
            return sCurrentDialog;
        }
        sCurrentDialog = null;
        return null;
    }

    @Override
    public void show() {
        CustomerDialog currentDialog = getShowingDialog();
        // If another dialog is already showing it wins and this one returns without showing.
        // Calling show again on the tracked dialog itself passes through.
        if (currentDialog != null && currentDialog != this) {
            return;
        }
        // The slot is taken before super.show. If super.show throws, the slot is released and the
        // exception rethrown, so a failed show never leaves a registered dialog that is not on
        // screen.
        sCurrentDialog = this;
        try {
            super.show();
        } catch (RuntimeException e) {
            clearCurrentDialog();
            throw e;
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } finally {
            // finally keeps the static slot consistent even when the base dismiss throws.
            // clearCurrentDialog only clears the slot if it still points at this instance, so
            // dismissing an older dialog does not unregister a newer one.
            clearCurrentDialog();
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } finally {
            clearCurrentDialog();
        }
    }

    private void clearCurrentDialog() {
        if (sCurrentDialog == this) {
            sCurrentDialog = null;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void loadLayout() {
        setContentView("p_customer_dialog");
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Window attributes are applied after the base onStart, and applied again after each
        // handled rotation.
        updateWindowLayout();
    }

    private void updateWindowLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();

        int orientation = this.getContext().getResources().getConfiguration().orientation;
        // Landscape gives 424x280 dp and portrait gives 280x425 dp, each converted to pixels by
        // XScreenUtil.dip2px. Width and height roughly swap between the two orientations.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /* 横向 */
            lp.width = XScreenUtil.dip2px(getContext(), 424.0f);
            lp.height = XScreenUtil.dip2px(getContext(), 280.0f);
        } else {
            /* 竖向 */
            lp.width = XScreenUtil.dip2px(getContext(), 280.0f);
            lp.height = XScreenUtil.dip2px(getContext(), 425.0f);
        }
        lp.dimAmount = 0.6f; // 外部透明度
        // dimAmount only takes effect with FLAG_DIM_BEHIND set. Both are set before setAttributes
        // pushes lp back to the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    @Override
    public void onConfigurationChanged() {
        // 仅在方向真正变化时处理：按配置直接关闭页面，或在下一帧重新布局并重绘内容
        int orientation = this.getContext().getResources().getConfiguration().orientation;
        if (orientation == mLastOrientation) {
            return;
        }
        // The orientation is recorded before either branch, so the same orientation is not handled
        // twice even if the dialog is dismissed just below.
        mLastOrientation = orientation;
        if (DataManager.getInstance().isRotationClosePageEnabled()) {
            dismiss();
            return;
        }
        // A relayout is already queued and reads the orientation when it runs, so it will pick up
        // this change too.
        if (mConfigurationUpdatePending) {
            return;
        }
        mConfigurationUpdatePending = true;
        Window window = getWindow();
        if (window == null) {
            // Reset so that a later change can try again.
            mConfigurationUpdatePending = false;
            return;
        }
        window.getDecorView().post(() -> {
            // The flag is cleared first, so a change arriving after this point can queue a new
            // run. The dialog may have been dismissed between the post and the run, hence the
            // isShowing check.
            mConfigurationUpdatePending = false;
            if (!isShowing()) {
                return;
            }
            updateWindowLayout();
            if (mCustomerView != null) {
                // CustomerView.show removes and reinflates its whole layout, so the content is
                // rebuilt for the new orientation.
                mCustomerView.show();
            }
        });
    }
    
    @Override
    protected void findViewById() {
        // 使用 XResourceUtil 获取资源 ID
        mContentLayout = findViewById(XResourceUtil.getId(mContext, "customer_dialog_content"));
        // The id is resolved by name at runtime. If the layout lacks it, only a long toast reports
        // it and the dialog stays empty.
        if (mContentLayout != null) {
            // The view's close control is routed to this dialog's dismiss, which also releases the
            // static slot.
            mCustomerView = new CustomerView(mContext, mContentLayout, mTitle, new CloseDialog() {
                @Override
                public void close() {
                    CustomerDialog.this.dismiss();
                }
            });
            mCustomerView.show();
        } else {
            ToastUtils.clientToastLong(mContext, "mContentLayout is Null");
        }
    }
    
    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
    }
    
    @Override
    protected void processLogic() {

    }

    /**
     * Callback that CustomerView uses to ask its host to close, so the view does not depend on the
     * dialog class.
     */
    public interface CloseDialog{
        public void close();
    }
}
