/*
 * Drives QR-code login inside a container the caller supplies. showLoginContent inflates the QR
 * layout and requests a code. The shared callback stores the returned uid and the socket host and
 * port, draws the code on the UI thread, and then opens a socket keyed by that uid. A reported
 * login success is passed to the OnClickCallback on the UI thread. The refresh link requests a new
 * code, which repeats the whole path.
 */
package com.sp.mod.login.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sp.barcodescanner.BarcodeEncoder;
import com.sp.common.callback.QrCodeLoginCallback;
import com.sp.common.entity.resp.QrCodeBean;
import com.sp.common.entity.resp.QrUserBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.mod.login.call.OnClickCallback;
import com.sp.sdk.utils.ToastUtils;
import com.sp.zxing.BarcodeFormat;
import com.sp.zxing.EncodeHintType;
import com.sp.zxing.WriterException;
import com.sp.zxing.common.BitMatrix;
import com.sp.zxing.qrcode.QRCodeWriter;
import com.sp.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class CodeLoginView {

    private Activity mContext;
    private LinearLayout mLoginContent;
    private OnClickCallback mOnClickCallback;
    private ImageView ivCode;
    private TextView mTxtRefreshCode;
    private String qrcode_uid;
    private String mQrcode_ws_host;
    private int mQrcode_ws_port;
    private CountDownTimer mCountDownTimer;
    /**
     * Shared by both the code request and the socket login; the work inside it that touches views
     * is pushed to the activity's UI thread.
     */
    private final QrCodeLoginCallback mQrCodeLoginCallback = new QrCodeLoginCallback() {
        @Override
        public void onGetCodeSuccess(QrCodeBean loginResp) {
            // These three fields must be set before socketConnect builds its URL, which is why the
            // socket is only opened from generateQRCode after a code arrives.
            qrcode_uid = loginResp.getData().getQrcodeUid();
            mQrcode_ws_host = loginResp.getData().getWssHost();
            mQrcode_ws_port = loginResp.getData().getWssPort();
            mContext.runOnUiThread(() -> {
                generateQRCode(qrcode_uid);
            });
        }

        @Override
        public void onLoginSuccess(QrUserBean loginResp) {
            mContext.runOnUiThread(() -> {
                mOnClickCallback.onCodeLoginSuccess(loginResp);
            });
        }

        @Override
        public void onFailure(String msg) {
            mContext.runOnUiThread(() -> {
                ToastUtils.clientToastShort(mContext, msg);
                mTxtRefreshCode.setVisibility(View.VISIBLE);
            });
        }
    };

    public CodeLoginView(Activity context, LinearLayout loginContent, OnClickCallback onClickCallback) {
        mContext = context;
        mLoginContent = loginContent;
        mOnClickCallback = onClickCallback;
    }

    public void showLoginContent() {
        if (mLoginContent == null) {
            return;
        }
        // Clears whatever login form the container held before the QR layout is added.
        mLoginContent.removeAllViews();
        View inflate = LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, "p_login_qrcode"), mLoginContent, false);

        ivCode = inflate.findViewById(XResourceUtil.getId(mContext, "ivCode"));
        mTxtRefreshCode = inflate.findViewById(XResourceUtil.getId(mContext, "txt_refresh_code"));

        mLoginContent.addView(inflate);
        getQrCode();
        // setListeners uses mTxtRefreshCode, so it must follow the lookups above.
        setListeners();
    }


    private void setListeners() {
        mTxtRefreshCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQrCode();
            }
        });
    }

    public void getQrCode() {
        ComSDkManager.getInstance().getQrCode(mContext, mQrCodeLoginCallback);
    }

    public void socketConnect(String qrcode_uid) {
        String wsUrl = "wss://" + mQrcode_ws_host + ":" + mQrcode_ws_port + "/user/qrcode_auth/socket_connect?qrcode_uid=" + qrcode_uid;
        ComSDkManager.getInstance().qrCodeLogin(mContext, wsUrl, mQrCodeLoginCallback);
    }

    private void generateQRCode(String qrcode_uid) {

        QRCodeWriter writer = new QRCodeWriter();
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Lowest error-correction level, which gives the fewest modules for the content in the
            // 512 by 512 matrix.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

            BitMatrix bitMatrix = writer.encode(qrcode_uid, BarcodeFormat.QR_CODE, 512, 512, hints);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            ivCode.setImageBitmap(bitmap);

            // After 240000 ms (four minutes), ticking every second with no work per tick, the
            // refresh link is made visible.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = new CountDownTimer(240000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    mTxtRefreshCode.setVisibility(View.VISIBLE);
                }
            }.start();
            socketConnect(qrcode_uid);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}
