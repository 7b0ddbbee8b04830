/*
 * Tells whether a track is an audio track made only of karaoke user recordings.
 */
package editor.nle.convert

import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackType

object TrackAudioChecker {

    // true only for an audio track whose slots all hold karaoke user audio
    fun isAllKaraokeAudio(track: NLETrack): Boolean {
        if (track.trackType == NLETrackType.AUDIO) {
            // A null or empty slot list gives true for an audio track.
            track.sortedSlots?.forEach {
                val audio = NLESegmentAudio.dynamicCast(it.mainSegment)
                // A segment that does not cast to audio gives null here, so the method returns
                // false.
                if (audio?.avFile?.resourceType != NLEResType.KARAOKE_USER_AUDIO) {
                    return false
                }
            }
            return true
        }
        return false
    }
}
