package com.ixdenex.android.app.ui.screen.selectmusic

import androidx.lifecycle.MutableLiveData
import app.event2.OneTimeEvent
import com.ixdenex.android.domain.entity.media.Media

/**
 * A song's favourite state changed on the server (after a tap on its heart in one of the older
 * music picker's lists); the lists update its heart.
 */
object MusicSelectionEvents : MutableLiveData<OneTimeEvent<MusicSelectionEvents.MusicSelectionResult>>() {

    data class MusicSelectionResult(val media: Media, val isFavorite: Boolean)
}
