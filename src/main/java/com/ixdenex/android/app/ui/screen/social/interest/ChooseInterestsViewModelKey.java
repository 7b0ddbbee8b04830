package com.ixdenex.android.app.ui.screen.social.interest;

import jq.c_2;
import dagger.internal.Preconditions;

/**
 * Key for the {@link ChooseInterestsViewModel}.
 */

public final class ChooseInterestsViewModelKey implements c_2<String> {
    /**
     * Returns the key for the {@link ChooseInterestsViewModel}.
     */
    public static String getViewModelKey() {
        // The key derives from the name string above, so a rename changes both.
        return Preconditions.checkNotNullFromProvides(ChooseInterestsViewModelName.getViewModelClassName());
    }
}
