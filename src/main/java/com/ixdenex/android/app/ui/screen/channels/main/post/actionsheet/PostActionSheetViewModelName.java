/*
 * Returns the fully qualified PostActionSheetViewModel name as a constant, which
 * PostActionSheetViewModelKey reads.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet;

public final class PostActionSheetViewModelName {

  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet.PostActionSheetViewModel";
  }
}
