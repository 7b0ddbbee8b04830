/*
 * Declares the single method that injects members into a SongDetailsMainFragment.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

public interface SongDetailsMainFragmentInjector {
  void injectSongDetailsMainFragment(SongDetailsMainFragment unsafeCasted);
}
