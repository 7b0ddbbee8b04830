package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel;

import providers.ClassKeyProvider;
import providers.ViewModelKeys;

/**
 * Passes MyChannelViewModelKey's literal through ViewModelKeys.checkNotNull.
 */
public final class MyChannelViewModelKeyProvider implements ClassKeyProvider<String> {
    public static String getKey() {
        return ViewModelKeys.checkNotNull(MyChannelViewModelKey.getKey());
    }
}
