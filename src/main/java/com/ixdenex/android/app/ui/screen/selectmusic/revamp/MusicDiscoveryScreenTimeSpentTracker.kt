/*
 * Measures how long the music discovery screen stays started, from onStart to onStop, and sends
 * that span as a ScreenTimeSpent analytics event.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import analytics.Analytics
import app.analytics.events.MusicEvent2
import logging.Logger
import java.time.Duration
import java.time.Instant

class MusicDiscoveryScreenTimeSpentTracker : DefaultLifecycleObserver {

    private var startTime: Long? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Logger.e("MUSIC DISCOVERY : START")
        startTime = Instant.now().epochSecond
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Logger.e("MUSIC DISCOVERY : STOP")
        // A stop with no recorded start sends nothing, and clearing startTime blocks a second
        // report. Whole seconds are used, so a start at 100 and a stop at 130 give 30 seconds.
        startTime?.let { startTime ->
            val endTime = Instant.now().epochSecond
            Analytics.getEventTrackers().track(MusicEvent2.ScreenTimeSpent(Duration.ofSeconds(endTime - startTime)))
            this.startTime = null
        }
    }
}
