/*
 * Callback pair through which DeviceID.getOAID delivers either the result or an exception.
 */
package com.sp.common.oaid.lib;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
