/*
 * A function-typed class whose invocation resets the given UserMusicItem event state.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.common.compose.EventState
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicItem

private class UserMusicAction2(private val eventState: EventState<UserMusicItem>) : () -> Unit {
    override fun invoke() {
        runAction()
    }

    /**
     * invoke delegates here, and clearing is the only step taken.
     */
    fun runAction() {
        eventState.clear()
    }
}
