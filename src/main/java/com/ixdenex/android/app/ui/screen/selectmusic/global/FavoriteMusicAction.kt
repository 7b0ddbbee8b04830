/*
 * Runs a favorite or unfavorite request for a song. After a connectivity check, it updates the
 * item first, notifies listeners on the global event bus, and then calls the matching use case.
 * Any failure rolls the item back.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View

import ce.MusicAnalytics

import com.ixdenex.android.app.data.util.isOnline
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.mvvm.GlobalEventBus

import ge.FavoriteMusicEvent

suspend fun MusicDiscoveryViewModel.favoriteMusicAction(
    media: Media?,
    isFavorite: Boolean,
    showPopup: Boolean,
    snackBarView: View
) {
    // A null media makes the whole call a no-op.
    if (media != null) {
        if (!isOnline()) {
            applyUiState(provider = AuthenticationFailProvider)
            return
        }
        // Only an unfavorite with showPopup set skips the change and moves to the favorite see-all
        // state instead.
        if (isFavorite || !showPopup) {
            kotlin.runCatching {
                applyTransform(MarkFavoriteTransform(media, isFavorite))
                GlobalEventBus.post(FavoriteMusicEvent(media, isFavorite, encloseInCollection = false))
                if (isFavorite) {
                    MusicAnalytics.logFavoriteMusic(media = media, source = Draft.Metadata.SelectedMusicSource.SEARCH, query = getSearchTerm())
                    getFavoriteMusicDiscovery().execute(media.id)
                } else {
                    getUnfavoriteMusicDiscoveryUseCase().execute(media.id)
                }
                updateFavoriteList(media, false)
            }.onFailure {
                // Undoes the earlier mark, reports the error and posts the opposite favorite
                // value.
                applyTransform(ToggleFavoriteTransform(media, isFavorite))
                applyUiState(ToggleFailureProvider(it))
                GlobalEventBus.post(FavoriteMusicEvent(media, !isFavorite, encloseInCollection = false))
            }
        } else {
            applyState(SeeAllFavoriteProvider(snackBarView, media))
        }
    }
}
