/*
 * Single method a component implements to inject MainLandingActivity's dependencies.
 */
package com.ixdenex.android.app.ui.screen.navigation;

public interface MainLandingActivityInjector {
  void injectMainLandingActivity(MainLandingActivity mainLandingActivity);
}
