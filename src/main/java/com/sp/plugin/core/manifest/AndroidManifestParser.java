/*
 * Reads a plug-in's AndroidManifest.xml (through the asset cookie of its APK, in the AssetManager
 * that cookie belongs to) into an AndroidManifestInfo, and registers what it found through the
 * component strategies.
 */
package com.sp.plugin.core.manifest;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class AndroidManifestParser {
    private static final ReceiverStrategy RECEIVERS = new ReceiverStrategy();

    public static AndroidManifestInfo parseAndroidManifest(AssetManager assets, int cookie) {
        AndroidManifestInfo info = new AndroidManifestInfo();
        try (XmlResourceParser parser = assets.openXmlResourceParser(cookie,
                AndroidManifestConstants.ANDROID_MANIFEST_FILE_NAME)) {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && RECEIVERS.getXmlTag().equals(parser.getName())) {
                    info.receivers.add(RECEIVERS.parseFromXml(parser));
                }
            }
        } catch (Exception e) {
            Log.e("AndroidManifestParser", "plug-in manifest not read", e);
        }
        return info;
    }

    public static void initializingComponent(Context context, ClassLoader classLoader, AndroidManifestInfo info) {
        for (AndroidManifestInfo.ReceiverInfo receiver : info.receivers) {
            RECEIVERS.initializing(context, classLoader, receiver);
        }
    }
}
