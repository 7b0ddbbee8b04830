package com.ixdenex.android.app.ui.screen.channels.main.post.list;

import jq.c_2;
import jq.d_2;

public final class ChannelPostViewModelKey implements c_2<String> {
  /**
   * Built only from ChannelPostViewModelName, so editing that string changes this key.
   */
  public static String getViewModelKey() {
    return d_2.d(ChannelPostViewModelName.getViewModelName());
  }
}
