/*
 * Supplies the social landing view model's class name as a string key, failing if that name is
 * null.
 */
package com.ixdenex.android.app.ui.screen.social;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class SocialLandingViewModelKey implements ClassKeyProvider<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(SocialLandingViewModelName.getViewModelName());
  }
}
