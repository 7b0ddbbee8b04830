/*
 * Hilt_ExploreChannelFragment casts its component object to this type for injection.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel;

public interface ExploreChannelFragmentInjector {
    void inject(ExploreChannelFragment exploreChannelFragment);
}
