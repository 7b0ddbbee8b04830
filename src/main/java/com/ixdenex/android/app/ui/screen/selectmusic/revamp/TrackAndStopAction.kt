package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import analytics.Analytics
import events.MusicDiscoveryEvent

class TrackAndStopAction(private val fragment: SelectMusicFragment) : () -> Unit {

    private val (() -> Unit).trackAndStop: Unit
        get() {
            // The event is tracked before onNextClicked runs, so it is logged even if that call
            // fails.
            Analytics.getEventTrackers().track(MusicDiscoveryEvent.MusicDiscoveryPageNextClick)

            fragment.selectMusicViewModel.onNextClicked()
        }

    override fun invoke() {
        this.trackAndStop
    }
}
