/*
 * Activity base of the SDK's own screens: a plain Activity that also offers IActivityInterface,
 * so the same screen runs when the host starts it by Intent and when a plug-in host drives it.
 * getContext is the activity itself, or the host activity given by insertAppContext.
 */
package com.sp.plugin.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BaseActivity extends Activity implements IActivityInterface {
    protected Activity that = this;

    @Override
    public void insertAppContext(Activity appContext) {
        that = appContext;
    }

    @Override
    public Activity getContext() {
        return that;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
