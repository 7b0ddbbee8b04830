/*
 * Declares the call that injects a ChannelSwitchFragment's dependencies.
 */
package com.ixdenex.android.app.ui.screen.channels.switcher;

public interface ChannelSwitchFragmentInjector {
  void injectChannelSwitchFragment(ChannelSwitchFragment fragment);
}
