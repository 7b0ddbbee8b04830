/*
 * Type the base fragment casts its generated component to; inject takes the fragment.
 */
package com.ixdenex.android.app.ui.screen.channels.request;

public interface ChannelRequestsInjector {
  void inject(ChannelRequestsFragment fragment);
}
