/*
 * Single-method contract for an object that receives broadcast Intents, together with the Context
 * its receiver runs in.
 */
package com.sp.plugin.standard;

import android.content.Context;
import android.content.Intent;

public interface IBroadcastReceiverInterface {

    /**
     * Called when a broadcast Intent is received.
     *
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    void onReceive(Context context, Intent intent);
}
