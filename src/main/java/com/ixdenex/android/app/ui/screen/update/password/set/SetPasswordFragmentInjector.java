/*
 * Contract for injecting dependencies into a SetPasswordFragment instance.
 */
package com.ixdenex.android.app.ui.screen.update.password.set;

public interface SetPasswordFragmentInjector {
  void inject(SetPasswordFragment fragment);
}
