package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import analytics.Analytics
import app.analytics.events.MusicEvent2

class TrackAndStopAction(private val fragment: SelectMusicFragment) : () -> Unit {

    private val (() -> Unit).trackAndStop: Unit
        get() {
            // The event is tracked before finalizeSelection runs, so it is logged even if that call
            // fails.
            Analytics.getEventTrackers().track(MusicEvent2.MusicDiscoveryPageNextClick)

            SelectMusicFragment.selectMusicViewModelOf(fragment).finalizeSelection()
        }

    override fun invoke() {
        this.trackAndStop
    }
}
