/*
 * Lets the component fill a SignupSuccessFragment's members; injectIfNeeded calls it once per
 * fragment.
 */
package com.ixdenex.android.app.ui.screen.social.success;

public interface SignupSuccessFragmentInjector {
  void injectSignupSuccessFragment(SignupSuccessFragment signupSuccessFragment);
}
