/*
 * Supplies the view model name from CreateChannelViewModelName as a String that cannot be null.
 */
package com.ixdenex.android.app.ui.screen.channels.create;

import jq.c_2;
import dagger.internal.Preconditions;

public final class CreateChannelViewModelKey implements c_2<String> {
    public static String provide() {
        // checkNotNullFromProvides throws rather than return null.
        return Preconditions.checkNotNullFromProvides(CreateChannelViewModelName.getViewModelName());
    }
}
