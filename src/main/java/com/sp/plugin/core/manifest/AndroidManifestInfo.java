/*
 * What the plug-in host reads from a plug-in's AndroidManifest.xml: its broadcast receivers.
 */
package com.sp.plugin.core.manifest;

import java.util.ArrayList;
import java.util.List;

public class AndroidManifestInfo {
    public final List<ReceiverInfo> receivers = new ArrayList<>();

    public static class ReceiverInfo {
        public String name;
        public int priority;
        public List<String> actions;
    }
}
