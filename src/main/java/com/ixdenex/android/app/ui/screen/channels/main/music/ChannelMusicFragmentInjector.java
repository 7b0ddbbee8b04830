/*
 * Injection hook that ChannelMusicHiltFragment casts its component to.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music;

public  interface ChannelMusicFragmentInjector {
  void injectMusicFragment(ChannelMusicFragment fragment);
}
