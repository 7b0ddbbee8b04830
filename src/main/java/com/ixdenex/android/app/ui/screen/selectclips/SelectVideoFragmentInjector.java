/*
 * Contract that Hilt_SelectVideoFragment.inject casts its component to before injecting.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

public interface SelectVideoFragmentInjector {
  void injectSelectVideoFragment(SelectVideoFragment selectVideoFragment);
}
