/*
 * Lets the component fill a SignupFragment's members; injectIfNeeded calls it once per fragment.
 */
package com.ixdenex.android.app.ui.screen.social.signup;

public interface SignupFragmentInjector {
  void injectSignupFragment(SignupFragment signupFragment);
}
