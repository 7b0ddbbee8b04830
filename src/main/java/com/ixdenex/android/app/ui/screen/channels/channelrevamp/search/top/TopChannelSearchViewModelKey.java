/*
 * Supplies the view model name from TopChannelSearchViewModelName as a String that cannot be null.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top;

import jq.c_2;
import dagger.internal.Preconditions;

public final class TopChannelSearchViewModelKey implements c_2<String> {
    public static String provide() {
        // checkNotNullFromProvides throws rather than return null.
        return Preconditions.checkNotNullFromProvides(TopChannelSearchViewModelName.getViewModelName());
    }
}
