/*
 * Derives integer ids for tracks and slots by hashing their names, and reads or writes values kept
 * as string extras on segments and models.
 */
package com.bytedance.ies.nlemediajava

import android.text.TextUtils
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentSubtitleSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import kotlin.math.abs

/**
 * abs of Int.MIN_VALUE is still Int.MIN_VALUE, so that one hash stays negative.
 */
internal fun String.absHashCode(): Int {
    return abs(hashCode())
}

internal val NLETrack.nleId: Int
    get() {
        return this.name.absHashCode()
    }

/**
 * Two slots with the same name get the same id.
 */
internal val NLETrackSlot.nleSlotId: Int
    get() {
        return this.name.absHashCode()
    }

/** Callers also read a slot's id as nleId, getSlotNleId() or getSlotNleId(slot), and a track's as getTrackNleId(track). */
internal val NLETrackSlot.nleId: Int get() = nleSlotId
internal fun NLETrackSlot.getSlotNleId(): Int = nleSlotId
@JvmName("slotNleIdOf")
internal fun getSlotNleId(slot: NLETrackSlot): Int = slot.nleSlotId
internal fun getTrackNleId(track: NLETrack): Int = track.nleId

internal val NLESegmentVideo.reverseVideoPath: String
    get() {
        return this.getExtra("REVERSE_VIDEO_PATH")
    }

@JvmName("reverseVideoPathOf")
internal fun getReverseVideoPath(segment: NLESegmentVideo): String = segment.reverseVideoPath

internal var NLEModel.trackLayer: Int
    get() {
        // A missing or empty extra reads as 0; any other text goes through toInt, which throws if
        // it is not a number.
        if (TextUtils.isEmpty(this.getExtra("track_layer"))) {
            return 0
        }
        return this.getExtra("track_layer").toInt()
    }
    set(value) {
        this.setExtra("track_layer", value.toString())
    }

/**
 * Read from transient extras; an empty value gives null, and non-numeric text throws.
 */
internal val NLESegmentSubtitleSticker.veAudioSlotId: Int?
    get() {
        val value = this.getTransientExtra("VE_AUDIO_SLOT_ID")
        if (value.isEmpty()) {
            return null
        }
        return value.toInt()
    }

/**
 * An empty canvas width extra gives null rather than 0.
 */
internal val NLEModel.width: Int?
    get() {
        val value = this.getExtra("Canvas_Width")
        if (value.isEmpty()) {
            return null
        }
        return value.toInt()
    }
