/*
 * Component contract whose single method injects the members of a ChannelSearchFragment.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search;

public interface ChannelSearchFragmentEntryPoint {
    void injectChannelSearchFragment(ChannelSearchFragment fragment);
}
