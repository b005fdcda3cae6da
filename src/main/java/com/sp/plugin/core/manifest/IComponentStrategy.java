package com.sp.plugin.core.manifest;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * parse the component infos and initialize the component
 */
public interface IComponentStrategy<T> {

    /**
     * extract infos from AndroidManifest.xml
     */
    T parseFromXml(XmlResourceParser parser) throws XmlPullParserException, IOException;

    /**
     * initialize the component
     */
    void initializing(Context context, ClassLoader classLoader, T model);

    /**
     * @return the tag of AndroidManifest.xml
     */
    String getXmlTag();
}
