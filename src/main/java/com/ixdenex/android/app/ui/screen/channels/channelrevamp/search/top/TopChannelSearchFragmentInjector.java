/*
 * Contract that the fragment component is cast to, so it can inject a TopChannelSearchFragment.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top;

public interface TopChannelSearchFragmentInjector {
    void inject(TopChannelSearchFragment topChannelSearchFragment);
}
