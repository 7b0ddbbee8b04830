package com.ixdenex.android.app.ui.screen.profile.favorite.clips;

/**
 * Fully qualified class name of the clips view model.
 */
public final class UserFavoriteClipsViewModelClassName {
  public static String getViewModelClassName() {
    // Must match the view model's fully qualified name exactly; its key derives from it.
    return "com.ixdenex.android.app.ui.screen.profile.favorite.clips.UserFavoriteClipsViewModel";
  }
}
