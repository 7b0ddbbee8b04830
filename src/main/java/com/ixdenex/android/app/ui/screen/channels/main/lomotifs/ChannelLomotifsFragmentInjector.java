/*
 * Injection hook that ChannelLomotifsHiltFragment casts its component to.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs;

public  interface ChannelLomotifsFragmentInjector {
  void injectLomotifsFragment(ChannelLomotifsFragment fragment);
}
