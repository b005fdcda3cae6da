/*
 * Holds one loaded plugin: its APK path, class loader and merged resources.
 * PluginManager.tryLoadPlugin sets all three before returning it; getClassLoader exposes the
 * ApkClassLoader as a plain ClassLoader.
 */
package com.sp.plugin.core;

import android.content.res.Resources;

import com.sp.plugin.core.loader.ApkClassLoader;

/**
 * 插件数据模型
 */
public class Plugin {
    public String mPath;
    public ApkClassLoader mClassLoader;

    /**
     * 宿主和插件资源合并
     */
    public Resources mResource;

    public String getPluginPath() {
        return mPath;
    }

    public void setPluginPath(String path) {
        this.mPath = path;
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    public void setClassLoader(ApkClassLoader loader) {
        this.mClassLoader = loader;
    }

    public Resources getResource() {
        return mResource;
    }

    public void setResources(Resources resource) {
        this.mResource = resource;
    }
}
