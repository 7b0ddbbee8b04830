/*
 * Returns SongDetailsViewModel's fully qualified name as a constant string for key lookup.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

public final class SongDetailsViewModelClassName {
  public static String getClassName() {
    return "com.ixdenex.android.app.ui.screen.selectmusic.global.SongDetailsViewModel";
  }
}
