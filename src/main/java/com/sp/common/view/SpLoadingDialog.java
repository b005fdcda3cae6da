/*
 * Shows a loading tip in a transparent dialog that back and outside taps cannot dismiss, so the
 * caller must close it. The tip text can be changed while it is showing.
 */
package com.sp.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.common.utils.XResourceUtil;

public class SpLoadingDialog extends Dialog {

    private TextView mTvLoadingTip;
    public SpLoadingDialog(Context context,String lodingTip) {
    //加载自定义的dialog并做相关设置
        super(context, XResourceUtil.getStyleId(context, "edit_dialog"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = XResourceUtil.getLayoutId(context, "p_loading_dialog");
        View view = inflater.inflate(layoutId, null);
        RelativeLayout dialogView = view.findViewById(XResourceUtil.getId(context, "dialog_view"));
        mTvLoadingTip = view.findViewById(XResourceUtil.getId(context, "tv_loding_tip"));
        mTvLoadingTip.setText(lodingTip);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Only the dialog_view container becomes content, matching its parent both ways.
        // tv_loding_tip must sit inside it for setLoadingText to change what is shown.
        setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
       
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setLoadingText(String lodingTip){
        mTvLoadingTip.setText(lodingTip);
    }
}
