/*
 * Single method that the generated component implements to inject DiscoveryMainSearchFragment
 * members.
 */
package com.ixdenex.android.app.ui.screen.discovery.search;

public interface DiscoveryMainSearchFragmentInjector {
  void injectFragment(DiscoveryMainSearchFragment discoveryMainSearchFragment);
}
