/*
 * Reads the device's OAID (the advertising id of Chinese vendors' MSA service) from the vendor
 * provider that serves it. A device without one answers the getter's error.
 */
package com.sp.common.oaid.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DeviceID {
    private static final String[] PROVIDERS = {
            "content://com.vivo.vms.IdProvider/IdentifierId/OAID",
            "content://com.meizu.flyme.openidsdk/",
    };

    public static void getOAID(Context context, IGetter getter) {
        for (String provider : PROVIDERS) {
            try (Cursor cursor = context.getContentResolver().query(Uri.parse(provider), null, null, new String[]{"oaid"}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String oaid = cursor.getString(cursor.getColumnIndex("value"));
                    if (oaid != null && !oaid.isEmpty()) {
                        getter.onOAIDGetComplete(oaid);
                        return;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider on this device"));
    }
}
