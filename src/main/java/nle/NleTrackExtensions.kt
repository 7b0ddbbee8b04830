package nle

import com.bytedance.ies.nle.editor_jni.NLETrack

/** Marks the kind of VE track ("video", "audio", "sticker" …) a model track is applied as; kept as a track extra. */
fun NLETrack.setVETrackType(type: String) {
    setExtra("ve_track_type", type)
}
