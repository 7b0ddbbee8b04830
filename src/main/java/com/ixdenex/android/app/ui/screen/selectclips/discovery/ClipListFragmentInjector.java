/*
 * Declares the single callback that receives a ClipListFragment for member injection.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery;

public interface ClipListFragmentInjector {
  void injectClipListFragment(ClipListFragment unsafeCasted);
}
