/*
 * Contract that the fragment component is cast to, so it can inject a MyChannelSearchFragment.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.mychannel;

public interface MyChannelSearchFragmentInjector {
    void inject(MyChannelSearchFragment myChannelSearchFragment);
}
