/*
 * Wraps an event state's clear action as a plain no-argument function, so calling the object
 * clears the pending FavoriteResult event.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import com.ixdenex.android.app.ui.common.compose.EventState
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult

class ClearCallback(
    private val eventState: EventState<FavoriteResult>,
) : () -> Unit {

    fun invokeCallback() {
        eventState.clear.invoke()
    }

    override fun invoke() {
        invokeCallback()
    }
}
