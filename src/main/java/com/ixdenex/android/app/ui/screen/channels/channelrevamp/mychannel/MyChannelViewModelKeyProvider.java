/*
 * Exposes the MyChannelViewModel key through Dagger's checkNotNullFromProvides, which throws
 * NullPointerException rather than return a null key.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class MyChannelViewModelKeyProvider implements ClassKeyProvider<String> {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(MyChannelViewModelKey.getKey());
    }
}
