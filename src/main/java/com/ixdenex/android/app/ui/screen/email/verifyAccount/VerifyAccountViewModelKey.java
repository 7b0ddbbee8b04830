package com.ixdenex.android.app.ui.screen.email.verifyAccount;

import jq.c_2;

/**
 * Supplies the checked view model key for the verify account view model.
 */
public final class VerifyAccountViewModelKey implements c_2<String> {
  /**
   * The key comes from VerifyAccountViewModelNames, so both depend on a single class-name literal.
   */
  public static String viewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(VerifyAccountViewModelNames.viewModelClassName());
 }
}
