/*
 * Supplies the view model name from MyChannelSearchViewModelName as a String that cannot be null.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.mychannel;

import jq.c_2;
import dagger.internal.Preconditions;

public final class MyChannelSearchViewModelKey implements c_2<String> {
    public static String provide() {
        // checkNotNullFromProvides throws rather than return null.
        return Preconditions.checkNotNullFromProvides(MyChannelSearchViewModelName.getViewModelName());
    }
}
