/*
 * Declares the component method that injects members into SetUserBirthdayFragment.
 */
package com.ixdenex.android.app.ui.screen.social.birthday;

public interface SetUserBirthdayInjector {
  void injectSetUserBirthdayFragment(SetUserBirthdayFragment fragment);
}
