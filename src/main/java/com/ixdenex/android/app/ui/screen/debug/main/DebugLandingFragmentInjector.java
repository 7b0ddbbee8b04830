/*
 * Declares the call that injects a DebugLandingFragment's dependencies.
 */
package com.ixdenex.android.app.ui.screen.debug.main;

public interface DebugLandingFragmentInjector {
  void injectDebugLandingFragment(DebugLandingFragment fragment);
}
