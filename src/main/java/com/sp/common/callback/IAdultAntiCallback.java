/*
 * Tells the game, as one boolean, whether the player may enter.
 */
package com.sp.common.callback;

public interface IAdultAntiCallback {
    void isCanEnterGame(boolean isCanEnter);
}
