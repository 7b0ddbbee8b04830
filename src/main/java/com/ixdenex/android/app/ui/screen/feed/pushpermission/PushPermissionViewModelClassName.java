/*
 * Supplies the fully qualified PushPermissionViewModel class name as a string from className.
 */
package com.ixdenex.android.app.ui.screen.feed.pushpermission;

public final class PushPermissionViewModelClassName {
    public static String className() {
        return "com.ixdenex.android.app.ui.screen.feed.pushpermission.PushPermissionViewModel";
    }
}
