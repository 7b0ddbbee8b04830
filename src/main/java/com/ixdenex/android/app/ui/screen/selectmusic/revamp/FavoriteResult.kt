package com.ixdenex.android.app.ui.screen.selectmusic.revamp

/**
 * One-off results of favorite actions and draft finalising, shown by the music screens. They are
 * also PlaylistNavigation values, so the home screen's actions can return them.
 */
interface FavoriteResult : PlaylistNavigation {
    /** The song is already a favorite: ask before unfavoriting it. */
    data class FavoriteMusicAction(val id: String) : FavoriteResult
    data class ErrorShown(val error: Throwable) : FavoriteResult
    data class Error(val error: Throwable) : FavoriteResult
    object Dismissed : FavoriteResult
}
