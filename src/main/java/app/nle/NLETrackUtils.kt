/*
 * Extension storing the given string in the track's track_type extra.
 */
package app.nle

import com.bytedance.ies.nle.editor_jni.NLETrack

fun NLETrack.setVETrackType(trackType: String) {
    setExtra(
        "track_type", trackType
    )
}
