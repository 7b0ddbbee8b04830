/*
 * Contract the Hilt component is cast to so it can fill a ChannelPostDetailFragment's members.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail;

public interface ChannelPostDetailInjector {
  void inject(ChannelPostDetailFragment channelPostDetailFragment);
}
