/*
 * Answer of a permission request: which permissions were granted and whether all were; and, when
 * some were refused, which and whether the user asked not to be asked again.
 */
package com.sp.common.permissions.lib;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
