package com.ixdenex.android.app.ui.screen.social.image;

import jq.c_2;
import dagger.internal.Preconditions;

/**
 * Key for the {@link SetUserImageViewModel}.
 */

public final class SetUserImageViewModelKey implements c_2<String> {
    /**
     * Returns the key for the {@link SetUserImageViewModel}.
     */
    public static String getViewModelKey() {
        // The key derives from the name string, so both follow any rename.
        return Preconditions.checkNotNullFromProvides(SetUserImageViewModelName.getViewModelClassName());
    }
}
