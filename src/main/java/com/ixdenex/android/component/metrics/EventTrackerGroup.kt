/*
 * Defines fixed, ordered tracker sets that Metrics.trackEventGroup walks. The full set is the
 * basic set plus the Crashlytics tracker. Metrics.trackEvent falls back to the basic set when it
 * is given no trackers.
 */
package com.ixdenex.android.component.metrics

sealed class EventTrackerGroup constructor(vararg trackers: EventTracker) {
    /**
     * Lazily returns the constructor's vararg array as it was passed.
     */
    val members: Array<out EventTracker> by lazy {
        trackers
    }

    object FullEventTrackers : EventTrackerGroup(
        EventTracker.AmplitudeEventTracker,
        EventTracker.FirebaseEventTracker,
        EventTracker.MixpanelEventTracker,
        EventTracker.BranchEventTracker,
        EventTracker.CrashlyticsEventTracker
    )

    object BasicEventTrackers : EventTrackerGroup(
        EventTracker.AmplitudeEventTracker,
        EventTracker.FirebaseEventTracker,
        EventTracker.MixpanelEventTracker,
        EventTracker.BranchEventTracker
    )
}
