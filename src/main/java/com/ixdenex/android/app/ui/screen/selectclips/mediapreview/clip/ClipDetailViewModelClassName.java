/*
 * Supplies ClipDetailViewModel's fully qualified name as a fixed string, used by the matching key
 * provider.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip;

public final class ClipDetailViewModelClassName {
  public static String getClassName() {
    return "com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip.ClipDetailViewModel";
  }
}
