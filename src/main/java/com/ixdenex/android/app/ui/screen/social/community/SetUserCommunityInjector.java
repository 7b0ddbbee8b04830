/*
 * Declares the component method that injects members into SetUserCommunityFragment.
 */
package com.ixdenex.android.app.ui.screen.social.community;

public interface SetUserCommunityInjector {
  void injectSetUserCommunityFragment(SetUserCommunityFragment fragment);
}
