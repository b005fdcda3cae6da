/*
 * Argument checks of the logger.
 */
package com.sp.common.logger;

final class Utils {
    private Utils() {
    }

    static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
