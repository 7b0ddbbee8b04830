package com.ixdenex.android.app.ui.screen.social.location;

import dagger.internal.Preconditions;

/**
 * Key for the {@link SearchLocationViewModel}.
 */

public final class SearchLocationViewModelKey implements jq.c_2<String> {
    /**
     * Returns the key for the {@link SearchLocationViewModel}.
     */
    public static String getViewModelKey() {
        // The key derives from the name string, so both follow any rename.
        return Preconditions.checkNotNullFromProvides(SearchLocationViewModelName.getViewModelClassName());
    }
}
