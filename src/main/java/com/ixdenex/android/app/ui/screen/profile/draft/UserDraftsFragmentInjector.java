/*
 * Interface the component object is cast to when injecting a UserDraftsFragment.
 */
package com.ixdenex.android.app.ui.screen.profile.draft;

public interface UserDraftsFragmentInjector {
  void injectUserDraftsFragment(UserDraftsFragment fragment);
}
