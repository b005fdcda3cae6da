/*
 * Result of a login: a LoginResult whose status tells success from failure.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.LoginResult;

public interface LoginCallback {
    void onResult(LoginResult loginResult);
}
