/*
 * Contract that Hilt_UserLomotifsFragment.inject casts its component to before it injects.
 */
package com.ixdenex.android.app.ui.screen.profile.ixdenex;

public interface UserLomotifsFragmentInjector {
  void injectUserLomotifsFragment(UserLomotifsFragment userLomotifsFragment);
}
