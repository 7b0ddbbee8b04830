/*
 * Returns the view model's fully qualified class name as a string key, and
 * checkNotNullFromProvides throws NullPointerException if that name were null.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

// Provides the key of ClipCarouselViewModel.
public final class ClipCarouselViewModelKey implements ClassKeyProvider<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(ClipCarouselViewModelName.getClassName());
  }
}
