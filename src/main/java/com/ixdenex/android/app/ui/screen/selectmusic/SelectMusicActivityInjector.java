/*
 * Declares the single method that injects members into a SelectMusicActivity.
 */
package com.ixdenex.android.app.ui.screen.selectmusic;

public interface SelectMusicActivityInjector {
  void injectSelectMusicActivity(SelectMusicActivity unsafeCasted);
}
