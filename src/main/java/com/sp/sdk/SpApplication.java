/*
 * Empty subclass that takes all its behavior unchanged from GameBaseApplication.
 */
package com.sp.sdk;

import com.sp.common.activity.GameBaseApplication;

public class SpApplication extends GameBaseApplication {
}
