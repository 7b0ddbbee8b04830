/*
 * Returns the InviteFriendViewModel class name as a key string, with checkNotNullFromProvides
 * rejecting a null value.
 */
package com.ixdenex.android.app.ui.screen.finduser.dialogs;

import dagger.internal.Preconditions;

public final class InviteFriendViewModelKey implements daggerinternal.ClassKeyProvider<String> {
    public static String key() {
        return Preconditions.checkNotNullFromProvides(InviteFriendViewModelClassName.className());
    }
}
