/*
 * Maps a play/pause event to the feed's effect, keeping only its isPause flag.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import app.event.PlayPauseVideo

class PlayPauseEffectProvider(private val event: PlayPauseVideo) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.PlayPauseVideo(event.isPause)
    }
}
