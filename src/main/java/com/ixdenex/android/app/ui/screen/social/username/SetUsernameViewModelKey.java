/*
 * Dagger factory that provides the set-username view model's class name as a String key.
 */
package com.ixdenex.android.app.ui.screen.social.username;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SetUsernameViewModelKey implements Factory<String> {
  @Override
  public String get() {
    return viewModelKey();
  }

  public static String viewModelKey() {
    // Throws if the provided name is null.
    return Preconditions.checkNotNullFromProvides(SetUsernameViewModelName.viewModelClassName());
  }
}
