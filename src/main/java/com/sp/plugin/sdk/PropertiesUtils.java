/*
 * Reads a java.util.Properties object from an application asset, getting the AssetManager either
 * through a Context's resources or as an argument. The stream is closed in the finally block on
 * every path.
 */
package com.sp.plugin.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

    public static Properties readPropertites(Context context, String file) {
        Resources res = context.getResources();
        AssetManager manager = res.getAssets();
        return readPropertites(manager, file);
    }

    public static Properties readPropertites(AssetManager assetManager, String file) {
        Properties p = null;
        InputStream is = null;
        try {
            is = assetManager.open(file);
            // Created only after open succeeds, so a missing asset returns null, while a failure
            // inside load returns this non-null, possibly partly filled object.
            p = new Properties();
            p.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return p;
    }

}
