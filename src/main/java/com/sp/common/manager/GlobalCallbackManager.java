/*
 * Holds the personal-center, logout and account-logout callbacks in one process-wide object, so
 * the code that registers them and the code that fires them share one reference. Each setter
 * replaces the previous callback, and each getter returns null until one is set.
 */
package com.sp.common.manager;

import com.sp.sdk.core.callback.AccLogoutCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PersonalCallback;

public class GlobalCallbackManager {

    private PersonalCallback mPersonalCallback;

    public PersonalCallback getPersonalCallback() {
        return this.mPersonalCallback;
    }

    public void setPersonalCallback(PersonalCallback personalCallback) {
        this.mPersonalCallback = personalCallback;
    }

    private LogoutCallback logoutCallback;

    public LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    private AccLogoutCallback accLogoutCallback;

    public AccLogoutCallback getAccLogoutCallback() {
        return accLogoutCallback;
    }

    public void setAccLogoutCallback(AccLogoutCallback accLogoutCallback) {
        this.accLogoutCallback = accLogoutCallback;
    }

    private GlobalCallbackManager() {
    }

    public static GlobalCallbackManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final GlobalCallbackManager instance = new GlobalCallbackManager();
    }
}
