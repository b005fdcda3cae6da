/*
 * Plugin bridge whose default keeps plain host behavior. The startActivity variants do nothing,
 * the resource, asset and class-loader getters return the value passed in, and isSupportPlugin
 * reports false. A subclass overrides only what its plugin mode changes and must supply
 * getChannel.
 */
package com.sp.plugin.sdk_interface;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sp.base.IChannelAPI;
import com.sp.sdk.core.callback.InitCallback;

public abstract class BasePluginInterface {

    public void startActivity(Activity activity, Intent intent){

    }

    public void startActivity(Intent intent){

    }
    public void startActivityForResult(Activity activity,Intent intent, int requestCode){

    }
    public void startActivityForResult(Intent intent, int requestCode){

    }

    /**
     * The host's Resources pass through unchanged, so the default leaves lookups on the host while
     * an override can substitute plugin resources.
     */
    public Resources getResources(Resources superResource) {
        return superResource;
    }

    public AssetManager getAssets(AssetManager assetManager) {
        return assetManager;
    }

    public ClassLoader getClassLoader(ClassLoader superLoader) {
        return superLoader;
    }

    public boolean isSupportPlugin(){
        return false;
    }

    public abstract IChannelAPI getChannel(Activity activity, InitCallback initCallback);
}
