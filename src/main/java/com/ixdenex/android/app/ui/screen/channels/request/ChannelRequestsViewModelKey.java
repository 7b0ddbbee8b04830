package com.ixdenex.android.app.ui.screen.channels.request;

import jq.c_2;
import jq.d_2;

public final class ChannelRequestsViewModelKey implements c_2<String> {
  /**
   * Built only from ChannelRequestsViewModelName, so editing that string changes this key.
   */
  public static String getViewModelKey() {
    return d_2.d(ChannelRequestsViewModelName.getViewModelName());
  }
}
