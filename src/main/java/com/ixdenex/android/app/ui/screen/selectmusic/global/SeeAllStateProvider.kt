/*
 * Hands back the see-all state it was built with, unchanged, on every call.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.SeeAllState

class SeeAllStateProvider(private val event: SeeAllState) : () -> SeeAllState {
    override fun invoke(): SeeAllState = event
}
