/*
 * Contract for injecting dependencies into a ChangePasswordFragment instance.
 */
package com.ixdenex.android.app.ui.screen.update.password.change;

public interface ChangePasswordFragmentInjector {
  void inject(ChangePasswordFragment fragment);
}
