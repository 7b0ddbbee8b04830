/*
 * Exposes the ChannelSearchViewModel key through Dagger's checkNotNullFromProvides, which throws
 * NullPointerException rather than return a null key.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class ChannelSearchViewModelKeyProvider implements ClassKeyProvider<String> {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(ChannelSearchViewModelKey.getKey());
    }
}
