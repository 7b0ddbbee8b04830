/*
 * Produces an Expand see-all state carrying the given select-music event, newly built on each
 * call.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvent
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.SeeAllState

class SeeAllEventState(private val item: SelectMusicEvent) : () -> SeeAllState {
    override fun invoke(): SeeAllState = SeeAllState.Expand(item)
}
