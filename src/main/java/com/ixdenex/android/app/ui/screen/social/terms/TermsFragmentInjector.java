/*
 * Lets the component fill a TermsFragment's members; injectIfNeeded calls it once per fragment.
 */
package com.ixdenex.android.app.ui.screen.social.terms;

public interface TermsFragmentInjector {
  void injectTermsFragment(TermsFragment termsFragment);
}
