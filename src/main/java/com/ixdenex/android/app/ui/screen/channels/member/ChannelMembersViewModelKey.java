/*
 * Supplies the members view model name as its key, passed through Dagger's not-null check for
 * provided values.
 */
package com.ixdenex.android.app.ui.screen.channels.member;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ChannelMembersViewModelKey implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(ChannelMembersViewModelName.getViewModelName());
  }
}
