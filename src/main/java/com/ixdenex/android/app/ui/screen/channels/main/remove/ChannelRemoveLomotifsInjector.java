/*
 * Type the base fragment casts its generated component to; inject takes the fragment.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove;

public interface ChannelRemoveLomotifsInjector {
  void inject(ChannelRemoveLomotifsFragment fragment);
}
