/*
 * Resources that answer from the plug-in first and fall back to the host's own for what the
 * plug-in lacks.
 */
package com.sp.plugin.core.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class MixResources extends Resources {
    private final Resources host;

    public MixResources(Resources plugin, Context context, String pluginPath) {
        // The superclass is built on the plug-in's assets, metrics and configuration, so every
        // super call below looks in the plug-in first.
        super(plugin.getAssets(), plugin.getDisplayMetrics(), plugin.getConfiguration());
        // The host's Resources come from the given context and answer whatever the plug-in lacks.
        this.host = context.getResources();
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            // A NotFoundException here sends the same id to the host, which throws its own
            // exception if it also lacks the id.
            return super.getText(id);
        } catch (NotFoundException e) {
            return host.getText(id);
        }
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        try {
            return super.getDrawable(id, theme);
        } catch (NotFoundException e) {
            return host.getDrawable(id, theme);
        }
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int id = super.getIdentifier(name, defType, defPackage);
        // getIdentifier signals "not found" with 0 rather than throwing, so a 0 from the plug-in
        // asks the host, and 0 comes back only when both lack the name.
        return id != 0 ? id : host.getIdentifier(name, defType, defPackage);
    }
}
