/*
 * Declares a pair of methods that set and read a refer string.
 */
package com.sp.plugin.sdk.api;

public interface SpDataInterface {

    void changeRefer(String refer);

    String getRefer();
}
