/*
 * Events the music selection screen can emit: navigation carrying a Bundle, playback of a Media,
 * draft processing failures, and plain UI actions with no payload.
 */
package com.ixdenex.android.app.ui.screen.selectmusic

import android.os.Bundle
import com.ixdenex.android.domain.entity.media.Media

sealed class SelectMusicEvent {
    data class NavigateBack(
        val bundle: Bundle
    ) : SelectMusicEvent()

    data class NavigateToEditor(
        val bundle: Bundle
    ) : SelectMusicEvent()

    data class PlayMusic(
        val media: Media
    ) : SelectMusicEvent()

    data class ProcessDraftError(
        val throwable: Throwable
    ) : SelectMusicEvent()

    /**
     * Payload-free events are singletons, so each compares equal only to itself.
     */
    object DismissPicker : SelectMusicEvent()

    object ClearSelection : SelectMusicEvent()

    object ShowLoading : SelectMusicEvent()

    object RetryDownload : SelectMusicEvent()
}
