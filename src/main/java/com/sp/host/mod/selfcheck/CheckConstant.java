/*
 * Keys for the self-check dialog tabs api, parameters and ad, plus the GS_CHANNEL_CODE and
 * GAME_VERSION keys.
 */
package com.sp.host.mod.selfcheck;

public class CheckConstant {

    public static final String TYPE_API = "api";
    public static final String GS_CHANNEL_CODE_KEY = "GS_CHANNEL_CODE";
    /**
     * 游戏版本
     */
    public static final String GAME_VERSION_KEY = "GAME_VERSION";
    public static final String TYPE_PARAMETERS = "parameters";
    public static final String TYPE_AD = "ad";

}
