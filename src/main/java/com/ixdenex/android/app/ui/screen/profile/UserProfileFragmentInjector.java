/*
 * Interface the component object is cast to when injecting a UserProfileFragment.
 */
package com.ixdenex.android.app.ui.screen.profile;

public interface UserProfileFragmentInjector {
  void injectUserProfileFragment(UserProfileFragment fragment);
}
