/*
 * Returns SelectMusicViewModel's fully qualified name as a fixed string for key lookup.
 */
package com.ixdenex.android.app.ui.screen.selectmusic;

public final class SelectMusicViewModelClassName {
  public static String getClassName() {
    return "com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicViewModel";
  }
}
