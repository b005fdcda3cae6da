/*
 * Shows a small popup offering help when the user cannot log in, with options to recover a
 * forgotten password or account. The contact option is hidden as soon as the views are found. The
 * content is measured up front so showUpOnCenter can use its measured width to place the popup to
 * the left of the anchor.
 */
package com.sp.mod.login.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CustomerDialog;
import com.sp.mod.base.BasePopupWindow;
import com.sp.mod.login.manager.ViewManager;

/**
 * 无法登录弹窗
 */
public class CanNotLoginPopupWindow extends BasePopupWindow {
    private TextView mTvForgetPassword;
    private TextView mTvForgetAccount;
    private TextView mTvContactUs;

    public CanNotLoginPopupWindow(Context context, int width) {
        super(context, width);
    }

    @Override
    public void loadViewLayout() {
        setContentView("p_can_not_login_pop");
        // A colour of 0 is fully transparent, so only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void findViewById() {
        mTvForgetPassword = (TextView) findViewById(XResourceUtil.getId(mContext, "tv_forget_password"));
        mTvForgetAccount = (TextView) findViewById(XResourceUtil.getId(mContext, "tv_forget_account"));
        mTvContactUs = (TextView) findViewById(XResourceUtil.getId(mContext, "tv_contact_us"));
        mTvContactUs.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        mTvForgetPassword.setOnClickListener(this);
        mTvForgetAccount.setOnClickListener(this);
        mTvContactUs.setOnClickListener(this);
    }

    @Override
    public void processLogic() {
        // Measuring here gives getMeasuredWidth a value before the popup is shown.
        mContentView.measure(makeDropDownMeasureSpec(getWidth()), makeDropDownMeasureSpec(getHeight()));
    }

    @Override
    public void onClick(View v) {
        // Both recovery options hand over to a ViewManager view and dismiss at once. The contact
        // option opens a customer dialog and closes with dismissAnimation instead.
        if (v.getId() == XResourceUtil.getId(mContext, "tv_forget_password")) {
            ViewManager.getInstance().showForgetPasswordView();
            dismiss();
        }else if (v.getId() == XResourceUtil.getId(mContext, "tv_contact_us")) {
            CustomerDialog.show(mContext, false, "客服");
            dismissAnimation();
        } else if (v.getId() == XResourceUtil.getId(mContext, "tv_forget_account")) {
            ViewManager.getInstance().showForgetAccountView();
            dismiss();
        }
    }

    public void showUpOnCenter(View anchor) {
        // For an anchor with top 100 and height 40, yOff is 100 - 120 = -20, which lifts the popup
        // 20 pixels.
        int yOff = anchor.getTop() - anchor.getHeight() * 3;
        // A negative x offset equal to the popup width puts the popup's right edge at the anchor's
        // start edge.
        PopupWindowCompat.showAsDropDown(this, anchor, -getContentView().getMeasuredWidth(), yOff, Gravity.START);
    }

    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        // -2 gives UNSPECIFIED, so the view can size itself to its content. Any other value is
        // used as an exact size.
        if (measureSpec == -2) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }
}
