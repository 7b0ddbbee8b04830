/*
 * Injection contract that Hilt_UserLikedLomotifsFragment casts its component to.
 */
package com.ixdenex.android.app.ui.screen.profile.like;

public interface UserLikedLomotifsFragmentInjector {
  void injectUserLikedLomotifsFragment(UserLikedLomotifsFragment userLikedLomotifsFragment);
}
