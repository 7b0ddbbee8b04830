/*
 * Lets the component fill an EmailSignupFragment's members; injectIfNeeded calls it once per
 * fragment.
 */
package com.ixdenex.android.app.ui.screen.social.signup.email;

public interface EmailSignupFragmentInjector {
  void injectEmailSignupFragment(EmailSignupFragment emailSignupFragment);
}
