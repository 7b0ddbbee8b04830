/*
 * Declares the component method that injects members into EmailLoginFragment.
 */
package com.ixdenex.android.app.ui.screen.social.emaillogin;

public interface EmailLoginInjector {
  void injectEmailLoginFragment(EmailLoginFragment fragment);
}
