/*
 * Answer of the exit path: StatusCode.SUCCESS ends the game, any other code continues it.
 */
package com.sp.sdk.core.callback;

public interface ExitListener {
    void onExit(int code, String msg);
}
