/*
 * Scans QR codes with a continuously decoding camera view driven by CaptureManager, and turns an
 * accepted code into a login-authorization flow. The first decoded text clears isScanningEnabled
 * and is sent to ComSDkManager.verifyQrcode; status 0 opens a confirmation dialog, and choosing to
 * allow calls authorize, which repeats the request with a true final argument and finishes the
 * activity on status 0. Every failure, refusal or cancel sets the flag back to true so scanning
 * resumes. The lifecycle overrides forward each event to CaptureManager.
 */
package com.sp.mod.scan;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.barcodescanner.BarcodeCallback;
import com.sp.barcodescanner.BarcodeResult;
import com.sp.barcodescanner.CaptureManager;
import com.sp.barcodescanner.CompoundBarcodeView;
import com.sp.common.callback.VerifyQrcodeCallback;
import com.sp.common.entity.resp.BaseBean;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.SpDialog;
import com.sp.plugin.standard.BaseActivity;
import com.sp.sdk.utils.ToastUtils;
import com.sp.zxing.Result;
import com.sp.zxing.ResultPoint;

import java.util.List;

public class ScanActivity extends BaseActivity {

    private Activity mContext;
    private TextView tvTitle;
    private ImageView ivBack;

    private CompoundBarcodeView barcodeScannerView;

    private CaptureManager capture;

    /**
     * Guards the continuous decoder: once a code is accepted, later frames are ignored until a
     * reply, dialog choice or cancel restores it; the only path that leaves it false is a
     * successful authorize, which finishes the activity.
     */
    private boolean isScanningEnabled = true; // 防抖标志

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Layouts and view ids are looked up by name at runtime through XResourceUtil rather than
        // through generated R constants.
        setContentView(XResourceUtil.getLayoutId(mContext, "p_scan_dialog"));
        barcodeScannerView = findViewById(XResourceUtil.getId(mContext, "viewfinderView"));
        View toolbar = findViewById(XResourceUtil.getId(mContext, "include"));
        tvTitle = toolbar.findViewById(XResourceUtil.getId(mContext, "tv_title"));
        tvTitle.setText("扫码");
        ivBack = toolbar.findViewById(XResourceUtil.getId(mContext, "iv_back"));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());
        ivBack.setOnClickListener(v -> finish());
        // capture must be assigned here, because every lifecycle override below dereferences it.
        capture = new CaptureManager(mContext, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        // decodeContinuous keeps delivering results for every decoded frame, which is why the
        // callback needs the isScanningEnabled check.
        barcodeScannerView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                if (result.getText() != null) {
                    if (isScanningEnabled) {
                        Result rawResult = result.getResult();
                        if (null != rawResult) {
                            // The flag is cleared before the request is sent, so a second frame
                            // decoded while the reply is pending does not start another
                            // verification.
                            isScanningEnabled = false;
                            SpLogUtil.d("扫码结果: " + rawResult.getText());
                            verifyQrcode(rawResult.getText());
                        }
                    }
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    private void verifyQrcode(String qrCode) {
        // This is the same request that authorize sends, differing only in the false final
        // argument.
        ComSDkManager.getInstance().verifyQrcode(mContext, qrCode, new VerifyQrcodeCallback() {
            @Override
            public void onSuccess(BaseBean resp) {
                SpLogUtil.d("扫码结果: " + resp.getStatus());
                // The dialog and toasts are created on the main thread, so the reply is handled
                // through runOnUiThread.
                mContext.runOnUiThread(() -> {
                    // Only status 0 opens the dialog; any other status re-enables scanning and
                    // shows an expiry toast.
                    if (resp.getStatus() == 0) {
                        showDialog(qrCode);
                    } else {
                        //ohter errors.
                        isScanningEnabled = true;
                        ToastUtils.clientToastLong("二维码已失效");
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                mContext.runOnUiThread(() -> {
                    isScanningEnabled = true;
                    ToastUtils.clientToastLong(msg);
                });
            }
        }, false);
    }

    private void authorize(String qrCode) {
        // Sent only after the user picks the allow button in showDialog, with true as the final
        // argument.
        ComSDkManager.getInstance().verifyQrcode(mContext, qrCode, new VerifyQrcodeCallback() {
            @Override
            public void onSuccess(BaseBean resp) {
                SpLogUtil.d("授权结果: " + resp.getStatus());
                // On status 0 the activity finishes, so the flag is left false; any other status
                // or failure re-enables scanning.
                if (resp.getStatus() == 0) {
                    mContext.runOnUiThread(() -> {
                        ToastUtils.clientToastLong("授权成功");
                        finish();
                    });
                } else {
                    mContext.runOnUiThread(() -> {
                        isScanningEnabled = true;
                        //ohter errors.
                        ToastUtils.clientToastLong("授权失败");
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                mContext.runOnUiThread(() -> {
                    isScanningEnabled = true;
                    ToastUtils.clientToastLong(msg);
                });
            }
        }, true);
    }

    /**
     * The dialog's cancel button is hidden; the "other" button, labelled allow, authorizes, while
     * the confirm button, labelled cancel, only dismisses and resumes scanning.
     */
    private void showDialog(final String qrCode) {
        final SpDialog dialog = new SpDialog(mContext);
        dialog.setCancelIsGone(true);
        dialog.setTitleText("扫码授权登录");
        dialog.setTipText("是否允许其他设备登录您的账号");
        dialog.setOtherText("允许");
        dialog.setConfimText("取消");
        dialog.setOnOhterListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authorize(qrCode);
                // Scanning stays disabled after allow until the authorize reply sets the flag
                // again.
                dialog.dismiss();
            }
        });

        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isScanningEnabled = true;
            }
        });

        dialog.setCancelable(true);
        // Back press or an outside tap cancels the dialog, and this listener re-enables scanning
        // for that case; the cast picks the listener type for the lambda.
        dialog.setOnCancelListener((DialogInterface.OnCancelListener) d -> isScanningEnabled = true);
        dialog.show();
    }

    /**
     * Each lifecycle callback is forwarded so CaptureManager can resume, pause and release the
     * scanner in step with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets CaptureManager store its state for the initializeFromIntent call in a later
        // onCreate.
        capture.onSaveInstanceState(outState);
    }

}
