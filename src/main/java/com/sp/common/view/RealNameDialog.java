/*
 * Shows a real-name verification form as a dimmed dialog whose window size follows the screen
 * orientation. The findViewById hook creates a RealNameView inside the content frame. It passes in
 * an OnClickCallback so the view can close the dialog itself, or report a cancellation and then
 * close. When the orientation changes, the dialog does one of two things. If DataManager's
 * rotation flag is set, it reports a cancel result and dismisses. Otherwise it waits for the next
 * decor-view frame and then resizes the window and rebuilds the form. Every dismissal goes through
 * dismissDialog, which always runs dismiss on the UI thread.
 */
package com.sp.common.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sp.base.utils.XScreenUtil;
import com.sp.common.callback.RealNameCallback;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.ThreadUtils;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.base.BaseDialog;
import com.sp.sdk.utils.ToastUtils;

public class RealNameDialog extends BaseDialog {


    private RealNameView mRealNameView;
    private FrameLayout mContentLayout;
    private String mTitle;
    private Activity mContext;
    private RealNameCallback mCallback;
    /**
     * Set while a relayout is posted and not yet run, so several orientation callbacks before that
     * frame produce only one relayout.
     */
    private boolean mConfigurationUpdatePending;
    /**
     * Seeded in the constructor, so a configuration callback that does not change the orientation
     * is ignored from the very first call.
     */
    private int mLastOrientation;


    public RealNameDialog(Activity ctx, boolean verticalOrHorizont, String title, RealNameCallback callback) {
        super(ctx, 1.0f, true);
        mContext = ctx;
        mTitle = title;
        mCallback = callback;
        mLastOrientation = ctx.getResources().getConfiguration().orientation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadLayout() {
        setContentView("p_dialog_real_name_confirmation");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window attributes are applied here rather than in loadLayout, so the size is set
        // each time the dialog starts.
        updateWindowLayout();
    }

    /**
     * Picks a fixed dp size by orientation, converts it with XScreenUtil.dip2px and writes it into
     * the window attributes. Landscape gets 424x280 dp and portrait gets 280x344 dp. The
     * background is also dimmed to 0.6.
     */
    private void updateWindowLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = XScreenUtil.dip2px(getContext(), 424);
            lp.height = XScreenUtil.dip2px(getContext(), 280);
        } else {
            lp.width = XScreenUtil.dip2px(getContext(), 280);
            lp.height = XScreenUtil.dip2px(getContext(), 344);
        }
        lp.dimAmount = 0.6f;
        // The dimAmount value only has an effect while FLAG_DIM_BEHIND is set, so both are applied
        // together.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    @Override
    public void onConfigurationChanged() {
        int currentOrientation = getContext().getResources().getConfiguration().orientation;
        if (currentOrientation == mLastOrientation) {
            return;
        }
        mLastOrientation = currentOrientation;
        // When this flag is on, the caller receives result code -1 with age "0" and a cancellation
        // message, and the dialog closes without relayout.
        if (DataManager.getInstance().isRotationClosePageEnabled()) {
            if (mCallback != null) {
                mCallback.onResult(-1, "0", "横竖屏切换，取消实名认证");
            }
            dismissDialog();
            return;
        }
        if (mConfigurationUpdatePending) {
            return;
        }
        mConfigurationUpdatePending = true;
        Window window = getWindow();
        if (window == null) {
            // The pending flag is cleared again here; otherwise a missing window would block every
            // later relayout.
            mConfigurationUpdatePending = false;
            return;
        }
        // Posting to the decor view delays the work until the new configuration has been applied.
        // isShowing is checked again because the dialog may have been dismissed before the
        // runnable runs.
        window.getDecorView().post(() -> {
            mConfigurationUpdatePending = false;
            if (!isShowing()) {
                return;
            }
            updateWindowLayout();
            if (mRealNameView != null) {
                mRealNameView.onConfigurationChanged();
            }
        });
    }

    @Override
    protected void findViewById() {
        // If the content frame is not found, no RealNameView is built and only a long toast is
        // shown, so the dialog stays empty.
        mContentLayout = findViewById(XResourceUtil.getId(mContext,"real_name_dialog_content"));
        if (mContentLayout != null){
            // close() is the user backing out, so it reports -1 before closing. dismiss() is used
            // after a successful verification, when the view has already sent its own result.
            mRealNameView = new RealNameView( mContext,mContentLayout, mTitle, true, mCallback,new OnClickCallback() {
                @Override
                public void close() {
                    if (mCallback != null) {
                        mCallback.onResult(-1, "0", "取消实名认证");
                    }
                    dismissDialog();
                }

                @Override
                public void dismiss() {
                    dismissDialog();
                }
            });
            mRealNameView.show();
        }else {
            ToastUtils.clientToastLong(mContext,"mContentLayout is Null");
        }

    }

    /**
     * Ensures dismiss always runs on the UI thread. If called from another thread, it is posted
     * through the activity.
     */
    private void dismissDialog() {
        if (ThreadUtils.isOnUiThread()) {
            dismiss();
        } else {
            mContext.runOnUiThread(() -> this.dismiss());
        }
    }

    /**
     * Lets RealNameView end the dialog without holding a reference to it.
     */
    public interface OnClickCallback {
        void close();

        void dismiss();
    }


}
