/*
 * Stand-in for the Cocos2d-x game's activity: it does the host's part and no more. It creates
 * GeneralSDK and NotificationMgr, adds them, and forwards its lifecycle to them.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obreza.sdk.BaseThirdSDK;
import com.obreza.sdk.GeneralSDK;
import com.obreza.sdk.notification.NotificationMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Arrays;
import java.util.List;

public class AppActivity extends Cocos2dxActivity {
    private final List<BaseThirdSDK> sdks = Arrays.asList(new GeneralSDK(), new NotificationMgr());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (BaseThirdSDK sdk : sdks) {
            sdk.onSDKAdd(false);
            sdk.onActivityCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdks.forEach(sdk -> sdk.onActivityStart(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdks.forEach(sdk -> sdk.onActivityResume(this));
    }

    @Override
    protected void onPause() {
        sdks.forEach(sdk -> sdk.onActivityPause(this));
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdks.forEach(sdk -> sdk.onActivityStop(this));
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdks.forEach(sdk -> sdk.onActivityRestart(this));
    }

    @Override
    protected void onDestroy() {
        for (BaseThirdSDK sdk : sdks) {
            sdk.onActivityDestroy(this);
            sdk.onSDKRemove(false);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdks.forEach(sdk -> sdk.onActivityNewIntent(this, intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdks.forEach(sdk -> sdk.onActivityResult(this, requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdks.forEach(sdk -> sdk.onActivityRequestPermissionsResult(this, requestCode, permissions, grantResults));
    }

    @Override
    public void onBackPressed() {
        sdks.forEach(sdk -> sdk.onActivityBackPressed(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handOn = true;
        for (BaseThirdSDK sdk : sdks) {
            handOn &= sdk.onActivityDispatchKeyEvent(this, event);
        }
        return handOn && super.dispatchKeyEvent(event);
    }
}
