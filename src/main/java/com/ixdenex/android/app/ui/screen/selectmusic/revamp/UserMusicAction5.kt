/*
 * Wraps an EventState so that running the lambda consumes, that is clears, the pending item.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.common.compose.EventState
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicItem

private class UserMusicAction5(private val eventState: EventState<UserMusicItem>) : () -> Unit {
    override fun invoke() {
        runAction()
    }

    /**
     * invoke forwards here, so either name can be used to trigger the clear.
     */
    fun runAction() {
        eventState.clear()
    }
}
