package com.ixdenex.android.app.ui.screen.social.signup.email;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

// Supplies the key under which the email signup view model is registered.
public final class EmailSignupViewModelKeyProvider implements ClassKeyProvider<String> {
  /**
   * The key is derived from the class name string, so both must change together with the view
   * model class.
   */
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(EmailSignupViewModelClassName.getViewModelClassName());
  }
}
