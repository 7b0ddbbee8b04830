/*
 * Creates a new default MusicSearchState on each call, so no two calls return the same instance.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicSearchState

private object EmptySearchState : () -> MusicSearchState {
    override fun invoke(): MusicSearchState {
        return MusicSearchState()
    }

}
