/*
 * Event asking the UI to show the unfavorite dialog for a given media item and view.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.music

import android.view.View
import com.ixdenex.android.domain.entity.media.Media

sealed interface UnfavoriteMusicDialogEvent {

    data class DisplayUnfavoriteMusicDialog(
        val media: Media,
        val view: View,
    ) : UnfavoriteMusicDialogEvent
}
