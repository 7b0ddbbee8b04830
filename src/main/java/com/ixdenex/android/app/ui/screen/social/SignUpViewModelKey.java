/*
 * Supplies the sign-up view model's class name as a string key, failing if it is null.
 */
package com.ixdenex.android.app.ui.screen.social;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class SignUpViewModelKey implements ClassKeyProvider<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(SignUpViewModelName.getViewModelName());
  }
}
