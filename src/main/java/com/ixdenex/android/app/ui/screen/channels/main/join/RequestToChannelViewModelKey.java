/*
 * Serves the request-to-channel view model's class name through Dagger's Factory interface.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestToChannelViewModelKey implements Factory<String> {

  @Override
  public String get() {
    return viewModelKey();
  }

  /**
   * Throws NullPointerException if the name is null.
   */
  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(RequestToChannelViewModelName.viewModelName());
  }
}
