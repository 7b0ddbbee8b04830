/*
 * Contract the component is cast to in Hilt_AlbumFragment.inject.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

public interface AlbumFragmentInjector {
  void injectAlbumFragment(AlbumFragment albumFragment);
}
