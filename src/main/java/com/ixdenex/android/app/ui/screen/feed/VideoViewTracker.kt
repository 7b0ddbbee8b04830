/*
 * Remembers only the latest playback event and its video id, so each call overwrites the previous
 * state. isPlayingVideo is true only when the last event was a player start for the same id; a
 * later pause, resume or stop on any video makes it false.
 */
package com.ixdenex.android.app.ui.screen.feed

class VideoViewTracker {
    private var actionState: ActionState? = null
    private var videoId: String? = null

    fun onPlayerStart(videoId: String?) {
        this.actionState = ActionState.PLAYER_START
        this.videoId = videoId
    }

    fun onPlayerStop(videoId: String?) {
        this.actionState = ActionState.PLAYER_STOP
        this.videoId = videoId
    }

    fun onTapPause(videoId: String?) {
        this.actionState = ActionState.TAP_PAUSE
        this.videoId = videoId
    }

    fun onTapResume(videoId: String?) {
        this.actionState = ActionState.TAP_RESUME
        this.videoId = videoId
    }

    fun isPlayingVideo(videoId: String?): Boolean {
        // Ids are compared with ==, so a start recorded with a null id also matches a null query.
        return actionState == ActionState.PLAYER_START && this.videoId == videoId
    }

    private enum class ActionState {
        TAP_PAUSE,
        TAP_RESUME,
        PLAYER_START,
        PLAYER_STOP
    }
}
