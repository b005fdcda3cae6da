/*
 * Application whose resource, asset and class-loader lookups all go through the SPGameController
 * singleton, which receives the platform's own object from super and returns the one the app uses.
 */
package com.sp.sdk.core;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sp.sdk.SpApplication;

public class GameApplication extends SpApplication {

    @Override
    public void onCreate() {
        super.onCreate();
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
}
