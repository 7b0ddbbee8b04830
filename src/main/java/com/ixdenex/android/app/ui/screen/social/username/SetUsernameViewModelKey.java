package com.ixdenex.android.app.ui.screen.social.username;

import daggerinternal.Factory;
import dagger.internal.Preconditions;

public final class SetUsernameViewModelKey implements Factory<String> {
  public static String viewModelKey() {
    // Provides that class name as the key; a null result fails the check.
    return Preconditions.checkNotNullFromProvides(SetUsernameViewModelName.viewModelClassName());
  }
}
