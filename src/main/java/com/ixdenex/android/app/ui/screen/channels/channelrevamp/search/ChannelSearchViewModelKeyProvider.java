package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search;

import providers.ClassKeyProvider;
import providers.ViewModelKeys;

/**
 * Passes ChannelSearchViewModelKey's literal through ViewModelKeys.checkNotNull.
 */
public final class ChannelSearchViewModelKeyProvider implements ClassKeyProvider<String> {
    public static String getKey() {
        return ViewModelKeys.checkNotNull(ChannelSearchViewModelKey.getKey());
    }
}
