/*
 * Mirrors the Activity methods that a host hands to a page object. These cover lifecycle, result
 * and permission callbacks, key handling, and access to the window, intent, package name and
 * views. insertAppContext supplies the Activity the implementation works against. The context,
 * window and view getters therefore describe that Activity rather than the implementing object.
 */
package com.sp.plugin.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public interface IActivityInterface {


    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setContentView(int layoutResID);

    void finish();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    boolean isFinishing();

    Intent getIntent();

    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * permissions and grantResults are parallel arrays from the request made with
     * permsRequestCode.
     */
    void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults);

    Context getContext();

    Context getApplicationContext();

    Window getWindow();

    String getPackageName();

    /**
     * This passes in the real Activity. The interface itself does not fix when this is called
     * relative to onCreate.
     */
    void insertAppContext(Activity appContext);

    /**
     * 查询找到该id标识的子view
     * @param id
     * @param <T>
     * @return
     */
    <T extends View> T findViewById(int id);
}
