/*
 * Listener handed to the personal center; the SDK keeps it for the game.
 */
package com.sp.sdk.core.callback;

public interface PersonalCallback {

}
