package com.ixdenex.android.app.ui.screen.email.checkInbox;

/**
 * An injector for the {@link CheckInboxFragment} fragment.
 */
public interface CheckInboxInjector {
  /**
   * Called at most once per fragment instance, from the inject method of HiltCheckInboxFragment.
   */
  void injectCheckInboxFragment(CheckInboxFragment arg);
}
