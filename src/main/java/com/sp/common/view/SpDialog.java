/*
 * Builds a confirmation dialog from a layout looked up by name, with a title, a tip message, an
 * optional image and up to three buttons: cancel on the left, confirm on the right, and an extra
 * one. The constructor only looks up the views. Callers then set texts, visibility and click
 * listeners through the setters. saveAccountPic draws the dialog's content view into a bitmap,
 * writes it to external storage as a PNG and reports the result with toasts.
 */
package com.sp.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sp.common.utils.XResourceUtil;
import com.sp.sdk.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpDialog extends Dialog {
    private TextView mTipText;
    private TextView mCancelText;
    private TextView mConfimText;
    private TextView mOther;
    private TextView mTvTitle;
    private ImageView mIvImage;
    private LinearLayout mLlOtt;

    /**
     * Inflates the layout with no parent and installs only the dialog_view container as content,
     * wrap-sized both ways. Every field comes from that same tree, so each id must exist in the
     * layout, or the setters below hit a null field.
     */
    public SpDialog(Context context) {
        super(context, XResourceUtil.getStyleId(context, "edit_dialog"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
		int layoutId = XResourceUtil.getLayoutId(context, "p_select_confirm_dialog");
        View view = inflater.inflate(layoutId, null);
        LinearLayout mLlDialogView = view.findViewById(XResourceUtil.getId(context, "dialog_view"));
        mTipText = view.findViewById(XResourceUtil.getId(context, "tip_text"));
        mCancelText = view.findViewById(XResourceUtil.getId(context, "cancel"));
        mConfimText = view.findViewById(XResourceUtil.getId(context, "sure"));
        mOther = view.findViewById(XResourceUtil.getId(context,"other"));
        mTvTitle = view.findViewById(XResourceUtil.getId(context,"tv_title"));
        mIvImage = view.findViewById(XResourceUtil.getId(context,"iv_image"));
        mLlOtt = view.findViewById(XResourceUtil.getId(context,"ll_ott"));
        // By default, back and outside taps do not dismiss the dialog; the three-argument
        // constructor can re-enable cancelling.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(mLlDialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * The listener here is a Dialog cancel listener, separate from the button click listener set
     * by setOnCancelListener(View.OnClickListener).
     */
    public SpDialog(Context context, boolean cancelable, OnCancelListener cancelListener){
        this(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }
    
    /**
     * 标题内容设置
     * @param str
     */
    public void setTitleText(final String str){
    	mTvTitle.setText(str);
    	mTvTitle.setVisibility(View.VISIBLE);
    }
    
    /**
     * 提示内容设置
     * @param str
     */
    public void setTipText(final String str){
    	mTipText.setText(str);;
    }

    /**
     * 显示图片
     * @param drawable
     */
    public void setImage(final Drawable drawable){
    	// A null drawable is ignored. Otherwise the drawable becomes the view's background and
    	// dialog_view's height is reset to WRAP_CONTENT so the content grows to fit the image.
    	if(drawable!=null){
			mIvImage.setBackground(drawable);
            mIvImage.setVisibility(View.VISIBLE);
			View dialog_view = findViewById(XResourceUtil.getId(getContext(), "dialog_view"));
			ViewGroup.LayoutParams layoutParams = dialog_view.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog_view.setLayoutParams(layoutParams);
		}
    }

    /**
     * 左按钮的内容
     * @param str
     */
    public void setCancelText(final String str){
        // An empty or null text hides the button, and this method never shows it again;
        // setCancelIsGone(false) does.
        if(TextUtils.isEmpty(str)){
            mCancelText.setVisibility(View.GONE);
        }
    	mCancelText.setText(str);
    }
    
    /**
     * 右按钮的内容
     * @param str
     */
    public void setConfimText(final String str){
        // Same rule for the confirm button, but nothing in this class makes it visible again.
        if(TextUtils.isEmpty(str)){
            mConfimText.setVisibility(View.GONE);
        }
    	mConfimText.setText(str);
    }

    /**
     *应对特殊情况的按钮内容
     * @param str
     */
    public void setOtherText(final String str){
        if(TextUtils.isEmpty(str)){
            mOther.setVisibility(View.GONE);
        }
        mOther.setText(str);
    }

    /**
     * 右按钮点击事件处理
     * @param onConfirmListener
     */
    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        mConfimText.setOnClickListener(onConfirmListener);
    }
    
    /**
     * 左按钮点击事件处理
     * @param onCancelListener
     */
    public void setOnCancelListener(View.OnClickListener onCancelListener){
    	mCancelText.setOnClickListener(onCancelListener);
    }

    /**
     *针对特殊情况下按钮点击事件处理
     * @param onOhterListener
     */
    public void setOnOhterListener(View.OnClickListener onOhterListener){
        mOther.setOnClickListener(onOhterListener);
    }

    /**
     * 按钮是否显示
     * @param b
     */
    public void setCancelIsGone(boolean b){
    	// The cancel button and the ll_ott container always change visibility together.
    	if(b){
            mCancelText.setVisibility(View.GONE);
            mLlOtt.setVisibility(View.GONE);
    	}else{
            mCancelText.setVisibility(View.VISIBLE);
            mLlOtt.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * 特殊按钮是否显示
     * @param b
     */
    public void setOhterIsGone(boolean b){
        if(b){
            mOther.setVisibility(View.GONE);
    	}else{
            mOther.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * The view is drawn at the top-left of a bitmap as large as the whole display. The file sits
     * at the external storage root and is named sp_, then the username, an underscore, a 14-digit
     * yyyyMMddHHmmss timestamp and .png, so user abc gives sp_abc_ plus the digits. Results are
     * reported only through toasts.
     */
    public void saveAccountPic(final String username){
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        //测量手机的屏幕宽度
        int deviceWidth = windowManager.getDefaultDisplay().getWidth();
        //测量手机的屏幕高度
        int deviceHeight = windowManager.getDefaultDisplay().getHeight();
        //获取当前时间戳
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date   curDate =  new Date(System.currentTimeMillis());
        //获取保存截图的地址
        String savePicPath =Environment.getExternalStorageDirectory().getAbsolutePath()+"/sp_"+username+"_"+formatter.format(curDate)+".png";

        View dialog_view = findViewById(XResourceUtil.getId(getContext(),"dialog_view"));
        Bitmap bitmap = Bitmap.createBitmap(deviceWidth,deviceHeight,Bitmap.Config.ARGB_8888);//创建一个指定宽度、高度的画布
        Canvas canvas = new Canvas(bitmap);
        dialog_view.draw(canvas);
        File file = new File(savePicPath);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.toastLong(this.getContext(),"注册失败！无法找到该路径,请确认手机中是否有插入SD卡!");
            return ;
        }

        try {
            // PNG is lossless, so the quality argument is ignored. A false return means encoding
            // or writing failed and leads to the storage-permission message.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                ToastUtils.toastShort(this.getContext(),"注册成功！帐号信息截图已保存到相册中，帐号丢失可以查看截图找回，请妥善保管!");
            }else {
                ToastUtils.toastLong(this.getContext(),"保存失败！请在设置里面检查是否允许本游戏获取存储权限!");

            }
        } finally {
            // The stream is closed whether or not compress succeeded; a failure to close is only
            // logged.
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
