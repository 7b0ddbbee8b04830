/*
 * Returns the debug landing view model name, and the not-null check throws if it is null.
 */
package com.ixdenex.android.app.ui.screen.debug.main;

import jq.c_2;
import dagger.internal.Preconditions;

public final class DebugLandingViewModelKey implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(DebugLandingViewModelName.getViewModelName());
  }
}
