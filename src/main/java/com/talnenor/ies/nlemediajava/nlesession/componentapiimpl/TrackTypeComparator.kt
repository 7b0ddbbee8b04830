/*
 * Orders NLETrack objects by a fixed type rank: VIDEO 1, MV 2, AUDIO 3, EFFECT 4, FILTER 5, any
 * other type 6. Although generic, it casts both arguments to NLETrack, so any other element type
 * throws ClassCastException.
 */
package com.talnenor.ies.nlemediajava.nlesession.componentapiimpl

import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackType
import java.util.Comparator

class TrackTypeComparator<T : Any> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        var o1Seq = 6
        var o2Seq = 6

        when ((o1 as NLETrack).trackType) {
            NLETrackType.VIDEO -> o1Seq = 1
            NLETrackType.MV -> o1Seq = 2
            NLETrackType.AUDIO -> o1Seq = 3
            NLETrackType.EFFECT -> o1Seq = 4
            NLETrackType.FILTER -> o1Seq = 5
            else -> {}
        }

        when ((o2 as NLETrack).trackType) {
            NLETrackType.VIDEO -> o2Seq = 1
            NLETrackType.MV -> o2Seq = 2
            NLETrackType.AUDIO -> o2Seq = 3
            NLETrackType.EFFECT -> o2Seq = 4
            NLETrackType.FILTER -> o2Seq = 5
            else -> {}
        }

        // Example: AUDIO against VIDEO compares 3 with 1, giving a positive result so video sorts
        // first; equal ranks give 0.
        return o1Seq.compareTo(o2Seq)
    }
}
