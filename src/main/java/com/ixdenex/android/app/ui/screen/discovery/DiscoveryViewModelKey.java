/*
 * Returns the discovery view model name, and the not-null check throws on null.
 */
package com.ixdenex.android.app.ui.screen.discovery;

import jq.c_2;
import dagger.internal.Preconditions;

public final class DiscoveryViewModelKey implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(DiscoveryViewModelName.getViewModelName());
  }
}
