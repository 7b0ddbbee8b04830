/*
 * Contract the Hilt component is cast to so it can fill a PostActionSheet's injected members.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet;

public interface PostActionSheetInjector {
  void inject(PostActionSheet postActionSheet);
}
