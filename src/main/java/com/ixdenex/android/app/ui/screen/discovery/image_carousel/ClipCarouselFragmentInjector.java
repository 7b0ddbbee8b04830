/*
 * Declares the single method that the generated component implements to inject a
 * ClipCarouselViewFragment.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel;

public interface ClipCarouselFragmentInjector {
  void injectFragment(ClipCarouselViewFragment clipCarouselViewFragment);
}
