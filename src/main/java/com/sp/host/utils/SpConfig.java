/*
 * Loads two property files from the app's assets into static string maps, one for game settings
 * and one for plugin base settings, and serves key lookups with defaults. Each map is read lazily
 * by its get…Config(ctx) method or eagerly by init. The key lookups never load anything, so they
 * only see values after one of those has run.
 */
package com.sp.host.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SpConfig {

    private static final String GAME_PROPERTIES = "game_config.properties";

    private static final String PLUGIN_PROPERTIES = "plugin_config.properties";

    private static Map<String, String> mGameConfig;

    private static Map<String, String> mSdkBaseConfig;

    /**
     * Each getter reuses any map already cached, so calling init again does not re-read the
     * assets.
     */
    public static void init(Context context) {
        mSdkBaseConfig = getSdkBaseConfig(context);
        mGameConfig = getGameConfig(context);
    }

    public static Map<String, String> getGameConfig(Context ctx) {
        // readConfig returns null on failure, which leaves the cache unset so the next call tries
        // the asset again.
        if (mGameConfig == null) {
            mGameConfig = readConfig(ctx, GAME_PROPERTIES);
        }
        return mGameConfig;
    }


    public static Map<String, String> getSdkBaseConfig(Context ctx) {
        if (mSdkBaseConfig == null) {
            mSdkBaseConfig = readConfig(ctx, PLUGIN_PROPERTIES);
        }
        return mSdkBaseConfig;
    }


    public static String getGameConfigByKey(String key) {
        return getGameConfigByKey(key, "");
    }

    public static String getGameConfigByKey(String key, String defaultValue) {
        try {
            // If the map was never loaded, the NullPointerException is caught and the default is
            // returned. A key that is present returns its stored value even if it is blank.
            if (mGameConfig.get(key) == null) {
                return defaultValue;
            } else {
                return mGameConfig.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }


    public static String getSdkBaseConfigByKey(String key) {
        return getSdkBaseConfigByKey(key, "");
    }

    public static String getSdkBaseConfigByKey(String key, String defaultValue) {
        try {
            // Same rules as the game lookup: an unloaded map or an absent key yields defaultValue.
            if (mSdkBaseConfig.get(key) == null) {
                return defaultValue;
            } else {
                return mSdkBaseConfig.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    private static Map<String, String> readConfig(Context ctx, String assetsPropertiesFile) {
        try {
            Properties properties = new Properties();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(ctx.getAssets().open(assetsPropertiesFile)))) {
                properties.load(reader);
            }

            Map<String, String> map = new HashMap<>();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Keys and values are trimmed. If two keys trim to the same text, only the first
                // one met in the Properties iteration is kept, and that order is not defined.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing asset file, yields null rather than an empty map.
            return null;
        }
    }
}
