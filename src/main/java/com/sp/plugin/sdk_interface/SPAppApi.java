/*
 * What the plug-in's Application offers its host: its start.
 */
package com.sp.plugin.sdk_interface;

public interface SPAppApi {
    void onCreate();
}
