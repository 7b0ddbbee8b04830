/*
 * Declares the call that injects a DiscoveryFragment's dependencies.
 */
package com.ixdenex.android.app.ui.screen.discovery;

public interface DiscoveryFragmentInjector {
  void injectDiscoveryFragment(DiscoveryFragment fragment);
}
