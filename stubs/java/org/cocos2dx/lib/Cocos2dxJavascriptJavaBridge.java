/*
 * Stand-in for the Cocos2d-x engine's script bridge: evalString hands the script to whatever
 * plays the game's script side (set with setScriptSide); with none set the script is dropped.
 */
package org.cocos2dx.lib;

import java.util.function.Consumer;

public class Cocos2dxJavascriptJavaBridge {
    private static volatile Consumer<String> sScriptSide;

    public static void setScriptSide(Consumer<String> scriptSide) {
        sScriptSide = scriptSide;
    }

    public static int evalString(String script) {
        Consumer<String> scriptSide = sScriptSide;
        if (scriptSide != null) {
            scriptSide.accept(script);
        }
        return 0;
    }
}
