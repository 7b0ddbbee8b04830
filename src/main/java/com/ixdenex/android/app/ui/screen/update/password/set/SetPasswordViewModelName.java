/*
 * Returns the fully qualified SetPasswordViewModel class name as a constant.
 */
package com.ixdenex.android.app.ui.screen.update.password.set;

public final class SetPasswordViewModelName {
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.update.password.set.SetPasswordViewModel";
  }
}
