/*
 * Returns the fully qualified ChangePasswordViewModel class name as a constant string.
 */
package com.ixdenex.android.app.ui.screen.update.password.change;

public final class ChangePasswordViewModelName {
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.update.password.change.ChangePasswordViewModel";
  }
}
