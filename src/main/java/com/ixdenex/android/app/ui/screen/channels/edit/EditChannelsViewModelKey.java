/*
 * Supplies the view model name from EditChannelsViewModelName as a String that cannot be null.
 */
package com.ixdenex.android.app.ui.screen.channels.edit;

import jq.c_2;
import dagger.internal.Preconditions;

public final class EditChannelsViewModelKey implements c_2<String> {
    public static String provide() {
        // checkNotNullFromProvides throws rather than return null.
        return Preconditions.checkNotNullFromProvides(EditChannelsViewModelName.getViewModelName());
    }
}
