/*
 * Lets a generated component inject members into an account details fragment.
 */
package com.ixdenex.android.app.ui.screen.settings.details;

public interface AccountDetailsFragmentInjector {
  void inject(AccountDetailsFragment accountDetailsFragment);
}
