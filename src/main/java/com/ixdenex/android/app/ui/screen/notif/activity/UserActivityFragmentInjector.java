/*
 * Interface the component object is cast to when injecting a UserActivityFragment.
 */
package com.ixdenex.android.app.ui.screen.notif.activity;

public interface UserActivityFragmentInjector {
  void injectUserActivityFragment(UserActivityFragment fragment);
}
