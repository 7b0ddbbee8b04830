/*
 * Returns the bottom nav host view model's class name as a string key, throwing
 * NullPointerException if null.
 */
package com.ixdenex.android.app.ui.screen.navigation;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class BottomNavHostViewModelKey implements ClassKeyProvider<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(BottomNavHostViewModelName.getViewModelClassName());
  }
}
