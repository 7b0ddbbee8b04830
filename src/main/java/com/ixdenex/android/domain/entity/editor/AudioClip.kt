package com.ixdenex.android.domain.entity.editor

import com.ixdenex.android.domain.entity.media.Media
import java.io.Serializable

/**
 * An audio clip backed by a music [Media].
 */
data class AudioClip(
    val music: Media,
    /**
     * Start time of the audio clip.
     */
    var startTime: Long,
    val localDataUrl: LocalDataUrl = LocalDataUrl(),
    var numFrames: Int = 0,
    var frameGains: IntArray? = null,
    val waveform: FloatArray = floatArrayOf(),
    var duration: Long = 0
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioClip

        // Equality ignores waveform and localDataUrl.
        if (music != other.music) return false
        if (numFrames != other.numFrames) return false
        // frameGains is compared by content. A null on one side only makes the clips differ.
        if (frameGains != null || other.frameGains != null) {
            if (!frameGains.contentEquals(other.frameGains)) return false
        }
        if (duration != other.duration) return false
        if (startTime != other.startTime) return false

        return true
    }

    /**
     * startTime is left out of the hash, so clips that differ only in start time share a hash
     * code.
     */
    override fun hashCode(): Int {
        var result = music.hashCode()
        result = 31 * result + numFrames
        result = 31 * result + (frameGains?.contentHashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        return result
    }

}
