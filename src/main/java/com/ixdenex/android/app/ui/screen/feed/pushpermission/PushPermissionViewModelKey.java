/*
 * Returns the PushPermissionViewModel class name as a key string, with checkNotNullFromProvides
 * rejecting a null value.
 */
package com.ixdenex.android.app.ui.screen.feed.pushpermission;

public final class PushPermissionViewModelKey implements daggerinternal.ClassKeyProvider<String> {
    public static String key() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PushPermissionViewModelClassName.className());
    }
}
