package com.ixdenex.android.app.ui.screen.discovery.search;

// Sets the view model factory of a DiscoverySearchResultCommonFragment.
public final class DiscoverySearchResultFactoryInjector {
  /**
   * Assigns the field directly, so it cannot be private. A later call replaces the factory.
   */
  public static void injectFactory(DiscoverySearchResultCommonFragment instance,
      DiscoverySearchResultCommonViewModel.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
