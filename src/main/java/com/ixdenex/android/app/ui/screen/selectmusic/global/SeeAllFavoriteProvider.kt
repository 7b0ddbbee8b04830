/*
 * Produces a Favorite see-all state holding the view and media. favoriteMusicAction uses it when
 * unfavoriting with showPopup set.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.SeeAllState
import com.ixdenex.android.domain.entity.media.Media

class SeeAllFavoriteProvider(private val view: View, private val media: Media) : () -> SeeAllState {
    override fun invoke(): SeeAllState = SeeAllState.Favorite(view, media)
}
