/*
 * Supplies the fully qualified PostActionSheetViewModel name as a String key. If the name provider
 * returns null, Dagger's null check throws instead.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet;

import jq.c_2;
import dagger.internal.Preconditions;

public final class PostActionSheetViewModelKey implements c_2<String> {

  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(PostActionSheetViewModelName.getViewModelName());
  }
}
