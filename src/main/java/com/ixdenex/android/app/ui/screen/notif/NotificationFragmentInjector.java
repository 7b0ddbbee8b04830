/*
 * Interface the component object is cast to when injecting a NotificationFragment.
 */
package com.ixdenex.android.app.ui.screen.notif;

public interface NotificationFragmentInjector {
  void injectNotificationFragment(NotificationFragment fragment);
}
