/*
 * Stand-in for the Cocos2d-x engine's helper: the app's package name and the delegate that the
 * engine asks about notification settings.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    private static Cocos2dxNativeNotificationDelegate sNotificationDelegate;

    public interface Cocos2dxNativeNotificationDelegate {
        void goNotificationSettings();

        boolean isNotificationEnable();
    }

    public static void setCocos2dxNativeNotificationDelegate(Cocos2dxNativeNotificationDelegate delegate) {
        sNotificationDelegate = delegate;
    }

    public static Cocos2dxNativeNotificationDelegate getCocos2dxNativeNotificationDelegate() {
        return sNotificationDelegate;
    }

    public static String getPackageName() {
        return Cocos2dxActivity.getContext().getPackageName();
    }
}
