/*
 * Writes the supplied PostShareHelper straight into the shareHelper field of an existing
 * PostActionSheet.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet;

public final class PostActionSheetFieldInjector {
  public static void injectShareHelper(PostActionSheet instance, PostShareHelper shareHelper) {
    instance.shareHelper = shareHelper;
  }
}
