package com.ixdenex.android.editor.ve.editor.core

import java.time.Duration

/** A [TrackAutomation] describes some behaviour for a particular NLETrack */
interface TrackAutomation {
    /**
     * Adjusts the track to the given [duration].
     *
     * @param duration: the current total duration of the clips
     * @return true when this track was modified, false otherwise.
     * */
    fun adjustToDuration(duration: Duration): Boolean
}
