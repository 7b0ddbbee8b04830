/*
 * Supplies the remove view model name as its key, passed through Dagger's not-null check for
 * provided values.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ChannelRemoveLomotifsViewModelKey implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(ChannelRemoveLomotifsViewModelName.getViewModelName());
  }
}
