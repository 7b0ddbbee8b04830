/*
 * Injection hook that ChannelPinnedLomotifsHiltFragment casts its component to.
 */
package com.ixdenex.android.app.ui.screen.channels.main.pin;

public  interface ChannelPinnedLomotifsFragmentInjector {
  void injectPinnedLomotifsFragment(ChannelPinnedLomotifsFragment fragment);
}
