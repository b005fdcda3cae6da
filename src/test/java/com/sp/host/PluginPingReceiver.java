package com.sp.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver a test plug-in declares. It sits in a package the host shares with plug-ins, since on
 * the JVM a plug-in's own dex can't be loaded (README, Plug-in host).
 */
public class PluginPingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
