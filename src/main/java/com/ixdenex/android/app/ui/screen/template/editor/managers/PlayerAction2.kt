/*
 * Closed set of player commands: Play, Pause and Toggle carry a byUser flag defaulting to true,
 * Seek and Restart carry a Duration, and Destroy carries nothing.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import java.time.Duration

sealed interface PlayerAction2 {
    data class Play(
        val byUser: Boolean = true
    ) : PlayerAction2

    data class Pause(
        val byUser: Boolean = true
    ) : PlayerAction2

    data class Toggle(
        val byUser: Boolean = true
    ) : PlayerAction2

    data class Seek(
        val duration: Duration
    ) : PlayerAction2

    data class Restart(
        val from: Duration
    ) : PlayerAction2

    object Destroy : PlayerAction2
}
