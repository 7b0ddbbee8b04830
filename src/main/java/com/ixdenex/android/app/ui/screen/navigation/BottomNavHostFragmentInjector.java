/*
 * Single method a component implements to inject BottomNavHostFragment's dependencies.
 */
package com.ixdenex.android.app.ui.screen.navigation;

public interface BottomNavHostFragmentInjector {
  void injectBottomNavHostFragment(BottomNavHostFragment bottomNavHostFragment);
}
