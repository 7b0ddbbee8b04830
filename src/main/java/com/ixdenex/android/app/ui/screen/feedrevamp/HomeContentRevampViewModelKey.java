/*
 * Returns the HomeContentRevampViewModel class name as a key, with checkNotNullFromProvides
 * rejecting a null value.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp;

public final class HomeContentRevampViewModelKey implements daggerinternal.ClassKeyProvider<String> {
    public static String key() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(HomeContentRevampViewModelClassName.className());
    }
}
