/*
 * Returns a constant key string naming ExploreChannelViewModel by its fully qualified class name.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel;

public final class ExploreChannelViewModelKey {
    public static String key() {
        return "com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.ExploreChannelViewModel";
    }
}
