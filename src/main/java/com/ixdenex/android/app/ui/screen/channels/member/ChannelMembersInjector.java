/*
 * Type the base fragment casts its generated component to; inject takes the fragment.
 */
package com.ixdenex.android.app.ui.screen.channels.member;

public interface ChannelMembersInjector {
  void inject(ChannelMembersFragment fragment);
}
