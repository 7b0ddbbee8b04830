/*
 * Declares the one method the fragment base casts its component to for injection.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.lomotifs;

public interface FavoriteLomotifsFragmentComponent {
  void injectFavoriteLomotifsFragment(FavoriteLomotifsFragment fragment);
}
