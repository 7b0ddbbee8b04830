/*
 * Pause snapshot: list position, plus optional playback progress and duration.
 */
package com.ixdenex.android.app.ui.screen.feed.core

data class FeedPausedInfo(val uiPosition: Int, val playbackProgress: Int?, val playbackDuration: Int?)
