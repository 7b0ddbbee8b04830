/*
 * Declares the one callback through which a FeaturedCategoriesFragment gets its members injected.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery;

public interface FeaturedCategoriesFragmentInjector {
  void injectFeaturedCategoriesFragment(FeaturedCategoriesFragment unsafeCasted);
}
