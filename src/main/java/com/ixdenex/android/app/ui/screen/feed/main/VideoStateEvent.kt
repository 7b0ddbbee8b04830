package com.ixdenex.android.app.ui.screen.feed.main

/**
 * Playback events a full-screen feed item (LMBaseFullScreenVideoView) hands its host through
 * onVideoStateChanged: watch progress, loop restart, start, stop and error of the bound video.
 */
sealed class VideoStateEvent {
    abstract val video: FeedVideoUiModel

    data class ProgressEvent(override val video: FeedVideoUiModel, val percentWatched: Double) : VideoStateEvent()

    data class LoopRestartEvent(override val video: FeedVideoUiModel, val duration: Int) : VideoStateEvent()

    data class PlaybackStartedEvent(override val video: FeedVideoUiModel) : VideoStateEvent()

    data class PlaybackStoppedEvent(
        override val video: FeedVideoUiModel,
        val position: Int,
        val duration: Int,
        val skipTracking: Boolean
    ) : VideoStateEvent()

    data class PlaybackErrorEvent(override val video: FeedVideoUiModel) : VideoStateEvent()
}
