/*
 * Exposes the ExploreChannelViewModel key through static getKey(), passed through
 * Preconditions.checkNotNullFromProvides.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ExploreChannelViewModelKeyModule implements c_2<String> {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(ExploreChannelViewModelKey.key());
    }
}
