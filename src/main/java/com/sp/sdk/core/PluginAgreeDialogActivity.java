/*
 * Full-screen activity with no title bar that hands itself to SPGameController to show the
 * agreement dialog. Its resource, asset and class-loader lookups and its activity launches are
 * also routed through that controller.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 隐私协议弹窗Activity
 */
public class PluginAgreeDialogActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flags are set before the controller can add any
        // content, because requestWindowFeature fails once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SPGameController.getInstance().showAgreeDialogActivity(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // The controller sees the intent first, and the launch itself then still goes through
        // super.
        SPGameController.getInstance().startActivity(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        SPGameController.getInstance().startActivityForResult(this, intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public Resources getResources() {
        return SPGameController.getInstance().getResources(super.getResources());
    }

    @Override
    public AssetManager getAssets() {
        return SPGameController.getInstance().getAssets(super.getAssets());
    }

    @Override
    public ClassLoader getClassLoader() {
        return SPGameController.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations right after finish closes the activity with no exit
        // transition.
        overridePendingTransition(0, 0);
    }
}
