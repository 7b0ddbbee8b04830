package com.ixdenex.android.app.ui.screen.channels.member;

import jq.c_2;
import jq.d_2;

public final class ChannelMembersViewModelKey implements c_2<String> {
  /**
   * Built only from ChannelMembersViewModelName, so editing that string changes this key.
   */
  public static String getViewModelKey() {
    return d_2.d(ChannelMembersViewModelName.getViewModelName());
  }
}
