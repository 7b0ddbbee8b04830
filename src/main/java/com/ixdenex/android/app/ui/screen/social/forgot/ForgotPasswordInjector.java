/*
 * Declares the component method that injects members into ForgotPasswordFragment.
 */
package com.ixdenex.android.app.ui.screen.social.forgot;

public interface ForgotPasswordInjector {
  void injectForgotPasswordFragment(ForgotPasswordFragment fragment);
}
