/*
 * Declares the single method that performs member injection on a ClipDetailFragment.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip;

public interface ClipDetailFragmentInjector {
  void injectClipDetailFragment(ClipDetailFragment unsafeCasted);
}
