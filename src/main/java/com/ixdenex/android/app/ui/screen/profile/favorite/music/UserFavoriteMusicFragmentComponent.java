/*
 * Declares the one method the fragment base casts its component to for injection.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.music;

public interface UserFavoriteMusicFragmentComponent {
  void injectUserFavoriteMusicFragment(UserFavoriteMusicFragment fragment);
}
