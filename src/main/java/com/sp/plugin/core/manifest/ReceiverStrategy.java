/*
 * Reads one receiver declaration from a binary manifest parser into a ReceiverInfo, and later
 * registers an instance of that receiver at runtime. The caller must place the parser on the
 * receiver start tag before parseFromXml. It then passes the result, together with a class loader
 * that can see the receiver class, to initializing.
 */
package com.sp.plugin.core.manifest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 为了注册广播的策略
 */
public final class ReceiverStrategy implements IComponentStrategy<AndroidManifestInfo.ReceiverInfo> {
    /**
     * 为了从AndroidManifest.xml中抽取出广播的信息
     */
    @Override
    public AndroidManifestInfo.ReceiverInfo parseFromXml(XmlResourceParser parser) throws XmlPullParserException, IOException {
        AndroidManifestInfo.ReceiverInfo receiver = new AndroidManifestInfo.ReceiverInfo();
        receiver.name = parser.getAttributeValue(AndroidManifestConstants.ANDROID_NAMESPACE_URI,
                AndroidManifestConstants.ATTR_NAME);
        // The loop ends at the first closing intent-filter or receiver tag. Only the first
        // intent-filter's priority and actions are collected, and the parser is left on that end
        // tag.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // getName is null for text events, so the equals calls below put the constant first to
            // avoid a NullPointerException. A missing priority attribute defaults to 0.
            String tagName = parser.getName();
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (AndroidManifestConstants.TAG_INTENT_FILTER.equals(tagName)) {
                    receiver.priority = parser.getAttributeIntValue(AndroidManifestConstants.ANDROID_NAMESPACE_URI,
                            AndroidManifestConstants.ATTR_PRIORITY, 0);
                }
                if (AndroidManifestConstants.TAG_ACTION.equals(tagName)) {
                    if (receiver.actions == null) receiver.actions = new ArrayList<>();

                    String actionName = parser.getAttributeValue(AndroidManifestConstants.ANDROID_NAMESPACE_URI,
                            AndroidManifestConstants.ATTR_NAME);
                    if (!TextUtils.isEmpty(actionName)) {
                        receiver.actions.add(actionName);
                    }
                }
            } else {
                if (getXmlTag().equals(tagName) || AndroidManifestConstants.TAG_INTENT_FILTER.equals(tagName)) {
                    break;
                }
            }
        }
        return receiver;
    }

    /**
     * 注册广播
     */
    @Override
    public void initializing(Context context, ClassLoader classLoader, AndroidManifestInfo.ReceiverInfo model) {
        try {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.setPriority(model.priority);
            // A receiver with no actions is never instantiated or registered, since a filter
            // without actions matches no intent.
            if (model.actions != null && !model.actions.isEmpty()) {
                for (String action : model.actions) {
                    intentFilter.addAction(action);
                }
                // newInstance needs an accessible no-argument constructor. Any load, cast or
                // registration failure is printed and swallowed, which leaves the receiver
                // unregistered.
                BroadcastReceiver broadcastReceiver = (BroadcastReceiver) classLoader.loadClass(model.name).newInstance();
                context.registerReceiver(broadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getXmlTag() {
        return AndroidManifestConstants.TAG_RECEIVER;
    }
}
