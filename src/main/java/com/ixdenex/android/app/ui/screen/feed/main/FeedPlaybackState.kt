/*
 * Feed playback states, each carrying the FeedItem it applies to. Ready and UrlChanged also hold a
 * finished PlaybackState from preparation, and Stopped flags whether a clip view should be
 * tracked.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import app.player.PlaybackState

sealed class FeedPlaybackState {

    abstract val data: FeedItem

    data class Stopped(
        override val data: FeedItem,
        val shouldTrackViewClip: Boolean
    ) : FeedPlaybackState()

    data class Ready(
        override val data: FeedItem,
        val prepareState: PlaybackState.Finished
    ) : FeedPlaybackState()

    data class Finished(
        override val data: FeedItem
    ) : FeedPlaybackState()

    data class UrlChanged(
        override val data: FeedItem,
        val previousPrepareState: PlaybackState.Finished
    ) : FeedPlaybackState()

    data class LoadError(
        override val data: FeedItem
    ) : FeedPlaybackState()
}
