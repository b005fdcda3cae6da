/*
 * Listener handed to startWorkWechat; the SDK keeps it for the game.
 */
package com.sp.sdk.core.callback;

public interface WorkWxCallback {

}
