/*
 * Returns the channel switcher view model name, and the not-null check throws if that name is
 * null.
 */
package com.ixdenex.android.app.ui.screen.channels.switcher;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ChannelSwitcherViewModelKey implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(ChannelSwitcherViewModelName.getViewModelName());
  }
}
