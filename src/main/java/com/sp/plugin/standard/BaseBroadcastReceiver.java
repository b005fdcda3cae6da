/*
 * No-op receiver that subclasses extend, overriding onReceive only when they handle broadcasts.
 */
package com.sp.plugin.standard;

import android.content.Context;
import android.content.Intent;

public class BaseBroadcastReceiver implements IBroadcastReceiverInterface {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
