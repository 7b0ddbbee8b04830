package com.ixdenex.android.app.ui.screen.email.verifyAccount;

/**
 * Supplies the fully qualified class name of the verify account view model.
 */
public final class VerifyAccountViewModelNames {
  /**
   * This is a plain string literal, so renaming or moving the view model class requires updating
   * it by hand.
   */
  public static String viewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.email.verifyAccount.VerifyAccountViewModel";
 }
}
