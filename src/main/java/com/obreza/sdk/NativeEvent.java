/*
 * The event codes of the bridge between the game's script side and the SDK: the requests the
 * script sends through EventDispatcher.acceptNativeEvent, and the ON_* answers sent back through
 * sendEventToNative. An event's code is its name.
 */
package com.obreza.sdk;

public enum NativeEvent {
    // from the script
    LOAD_COMPLETE,
    LOGIN,
    LOGOUT,
    EXIT,
    SHARE_CONTENT,
    JUMP_TO_UPDATE,
    OPEN_STORE_OR_APP_URL,
    RESTART_APPLICATION,
    GET_CERTIFICATION,
    SHOW_CERTIFICATION,
    SET_GAME_DATA,
    PURCHASE,
    PLAY_REWARD_AD,
    ADD_NOTIFICATION,
    REMOVE_NOTIFICATION,
    // to the script
    ON_ACCOUNT_SDK_INIT_SUCCESS,
    ON_ACCOUNT_SDK_INIT_FAIL,
    ON_LOGIN_SUCCESS,
    ON_LOGIN_FAIL,
    ON_LOGOUT_SUCCESS,
    ON_EXIT_GAME,
    ON_GET_CERTIFICATION,
    ON_CERTIFICATION_SUCCESS,
    ON_CERTIFICATION_FAIL,
    ON_REWARD_AD_REWARDED,
    ON_REWARD_AD_CLOSED,
    ON_REWARD_AD_DISPLAY_FAIL,
    ON_CLICK_BACK,
    ON_ENTER_FRONT,
    ON_ENTER_BACK
}
