/*
 * Declares the player actions a preview screen can send: play, pause and toggle with source flags,
 * seeking, playing one clip range, release and destroy.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import java.time.Duration

interface PlayerAction {
    data class Toggle(val byUser: Boolean = true) : PlayerAction
    data class Play(val byUser: Boolean = true, val dismissingDialog: Boolean = false) : PlayerAction
    data class Pause(val byUser: Boolean = true, val showingDialog: Boolean = false) : PlayerAction
    data class Seeking(val duration: Duration) : PlayerAction
    data class Seek(
        val duration: Duration,
        val isAutoPlay: Boolean? = null,
        val onSeekDone: () -> Unit = {}
    ) : PlayerAction

    /**
     * Both fields are var, so changing them changes equals and hashCode for an instance that is
     * already in use.
     */
    data class PlayClip(var startTime: Duration, var endTime: Duration) : PlayerAction
    object Release : PlayerAction
    object Destroy : PlayerAction
}
