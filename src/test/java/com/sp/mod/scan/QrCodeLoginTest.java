/*
 * Tests QR-code login between two screens. A phone login first gives the device an account; after
 * its saved credentials are cleared, the old login screen's QR tab shows a code that is decoded
 * from its bitmap. The scanner activity, started through extendMethod, is fed an unknown text and
 * then that code, and allowing it logs the waiting screen in as the phone account. The device is
 * then logged out and stripped of credentials and cookies. A new code allowed by a direct backend
 * call with the first session then gives it a fresh session that checkLogin accepts.
 */
package com.sp.mod.scan;

import static com.sp.mod.login.LoginScreens.openOldLoginScreen;
import static com.sp.mod.login.LoginScreens.logInByPhone;
import static com.sp.mod.login.LoginScreens.tap;
import static com.sp.mod.login.LoginScreens.view;
import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.sp.barcodescanner.BarcodeResult;
import com.sp.barcodescanner.BarcodeView;
import com.sp.barcodescanner.CompoundBarcodeView;
import com.sp.common.callback.CheckLoginCallback;
import com.sp.common.entity.resp.BaseBean;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.manager.ComSDkManager;
import com.sp.common.net.core.SpCookieStore;
import com.sp.common.net.core.SpRequest;
import com.sp.common.utils.SecurePreferencesHelper;
import com.sp.common.utils.XResourceUtil;
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.entity.LoginResult;
import com.sp.sp_sdk.DemoActivity;
import com.sp.zxing.BarcodeFormat;
import com.sp.zxing.BinaryBitmap;
import com.sp.zxing.RGBLuminanceSource;
import com.sp.zxing.Result;
import com.sp.zxing.common.HybridBinarizer;
import com.sp.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J18 and J19: the QR tab shows a code from the backend; a logged-in device scans and allows it; the socket logs this screen in, also a device with no session of its own. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeLoginTest {

    /**
     * Copies the image's bitmap into an int array of width times height ARGB pixels, so a 300 by
     * 300 image gives 90000 entries. It wraps them as a luminance source, binarizes it and lets
     * the QR reader return the encoded text. It throws if the drawable is not a BitmapDrawable or
     * no code is found.
     */
    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Returns null instead of throwing while the image has no bitmap yet or cannot be decoded, so
     * it can sit in a wait condition that is evaluated many times.
     */
    private static String decodeOrNull(ImageView image) {
        try {
            return image.getDrawable() instanceof BitmapDrawable ? decode(image) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Hands a decoded code to the scanner view the way its decoder thread does. */
    private static void scan(ScanActivity scanner, String text) throws Exception {
        // The compound scanner view is looked up by resource name, and its inner BarcodeView holds
        // the handler callback that decoded results are sent to.
        CompoundBarcodeView compound = scanner.findViewById(XResourceUtil.getId(scanner, "viewfinderView"));
        BarcodeView barcodeView = compound.getBarcodeView();
        // resultCallback is private, so it is read by reflection; renaming the field breaks this
        // helper.
        Field field = BarcodeView.class.getDeclaredField("resultCallback");
        field.setAccessible(true);
        Handler.Callback decoded = (Handler.Callback) field.get(barcodeView);
        Message message = Message.obtain();
        // The message uses the decode-succeeded id and a BarcodeResult with only the text and the
        // QR format set; raw bytes, points and source image are null.
        message.what = com.sp.zxing.client.android.R.id.zxing_decode_succeeded;
        message.obj = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        decoded.handleMessage(message);
    }

    @Test
    public void aScannedAndAllowedCodeLogsTheOtherScreenIn() throws Exception {
        // The qrcode_login config is set before the demo starts, so it is in place when the SDK
        // starts.
        SdkRun.backend().setConfig("qrcode_login", 1);
        DemoActivity demo = SdkRun.startDemo();
        List<LoginResult> first = new ArrayList<>();
        // The phone login gives this device an account whose scan can later allow a code.
        logInByPhone("13900000005", first);
        waitFor(() -> !first.isEmpty());

        // Clearing the saved credentials leaves the old login screen with no saved account of its
        // own.
        new SecurePreferencesHelper(demo).clearCredentials();
        List<LoginResult> results = new ArrayList<>();
        Dialog login = openOldLoginScreen(results);
        tap(login, "txt_login_code");
        ImageView code = (ImageView) view(login, "ivCode");
        // The QR image is filled in after the tap, so decoding waits until a bitmap drawable is
        // present.
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        String uid = decode(code);

        // Robolectric records started activities without launching them, so the scan intent is
        // taken from the demo's shadow and the ScanActivity is built from it by hand.
        SPGameController.getInstance().extendMethod(demo, "scanQRCode", new JSONObject(), (s, m) -> { });
        Intent scanIntent = shadowOf(demo).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();

        // A text the backend does not know as a code must first give the expired-code toast.
        scan(scanner, "expired-code");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("二维码已失效"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("二维码已失效"));

        scan(scanner, uid);
        // The confirm dialog is recognised by its view named other, and the wait needs it shown
        // before that view is clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), "other") != null);
        view(ShadowDialog.getLatestDialog(), "other").performClick();
        // Allowing the code finishes the scanner, and only then is the success toast checked.
        waitFor(() -> scanner.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("授权成功"));

        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getStatus());
        assertEquals("13900000005", results.get(0).getUsername());

        // a device with no session of its own gets one from a code that another device allows
        String otherSession = results.get(0).getSessionId();
        SPGameController.getInstance().logout();
        new SecurePreferencesHelper(demo).clearCredentials();
        // Logout, cleared credentials and cleared cookies together leave this device with no
        // session of its own.
        SpCookieStore.getInstance().cleanCookie(demo);
        List<LoginResult> fresh = new ArrayList<>();
        Dialog freshLogin = openOldLoginScreen(fresh);
        tap(freshLogin, "txt_login_code");
        ImageView freshCode = (ImageView) view(freshLogin, "ivCode");
        // The wait ends only when the new image decodes to a text that differs from the first
        // code.
        waitFor(() -> !uid.equals(decodeOrNull(freshCode)) && decodeOrNull(freshCode) != null);
        String freshUid = decode(freshCode);
        assertNotEquals(uid, freshUid);
        // the other device allows the code with its own session
        SpRequest.builder(demo).uri("/user/qrcode_auth/verify_qrcode").addParam("qrcode_uid", freshUid).addParam("is_auth", true)
                .addHeader("Cookie", "session_id=" + otherSession).post(new SpRequest.ICallBack<BaseBean>() {
                    @Override
                    public void onSuccessful(com.sp.common.http.Call call, BaseBean data) {
                    }

                    @Override
                    public void onFailure(com.sp.common.http.Call call, String errorMsg) {
                    }
                }, BaseBean.class);

        waitFor(() -> !fresh.isEmpty());
        assertEquals(1, fresh.get(0).getStatus());
        assertEquals("13900000005", fresh.get(0).getUsername());
        String session = fresh.get(0).getSessionId();
        // The device gets a session of its own, different from the one that allowed the code.
        assertNotEquals(otherSession, session);
        List<Integer> checked = new ArrayList<>();
        // checkLogin asks the backend about the new session, and status 0 is expected for it.
        ComSDkManager.getInstance().checkLogin(demo, session, new CheckLoginCallback() {
            @Override
            public void onSuccess(LoginResp result) {
                checked.add(result.getStatus());
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
        waitFor(() -> !checked.isEmpty());
        assertEquals(Integer.valueOf(0), checked.get(0));
    }
}
