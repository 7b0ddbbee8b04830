/*
 * Holds one editor timeline entry. Each entry is a media item with its start and assigned duration
 * in milliseconds, its zoom and crop state, and flags such as muted and durationLocked. clone
 * keeps the id, while duplicate issues a fresh one; both copy the scale matrix. The Duration
 * getters convert the millisecond fields on each read. containsAudioClip probes the local file
 * through isVideoHasAudioTrack, using the sanitized-or-standard URL.
 */
package com.ixdenex.android.domain.entity.editor

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import java.io.Serializable
import java.time.Duration

data class Clip(
    val id: String = generateUUID(),
    val media: Media,
    val localUrl: LocalDataUrl = LocalDataUrl(),
    var startTime: Long = 0,
    var assignedDuration: Long = 0,
    var scaleMatrix: FloatArray = floatArrayOf(),
    var scaleValue: Float = 1f,
    var redundantYSpace: Float = 0f,
    var redundantXSpace: Float = 0f,
    var scaleRect: EditorRect? = null,
    var muted: Boolean = false,
    var reused: Boolean = false,
    var legacyMatrix: FloatArray? = floatArrayOf(),
    // A locked clip keeps its assigned duration when the editor shares the draft's time out again.
    var durationLocked: Boolean = false
) : Serializable {

    /**
     * Keeps the same id, so the copy equals the original until either is edited. Only scaleMatrix
     * gets a fresh array; scaleRect and legacyMatrix are shared with this clip.
     */
    fun clone(): Clip {
        return Clip(
            this.id,
            this.media,
            this.localUrl,
            this.startTime,
            this.assignedDuration,

            this.scaleMatrix.clone(),
            this.scaleValue,
            this.redundantYSpace,
            this.redundantXSpace,
            this.scaleRect,
            this.muted,
            this.reused,
            this.legacyMatrix,
            this.durationLocked
        )
    }

    /**
     * Duplicates a clip into a new clip with a new UUID.
     */
    fun duplicate(): Clip {
        // The new id makes the result unequal to this clip, even when every other compared field
        // matches.
        return Clip(
            generateUUID(),
            media.copy(),
            localUrl.copy(),
            startTime,
            assignedDuration,
            scaleMatrix.clone(),
            scaleValue,
            redundantYSpace,
            redundantXSpace,
            scaleRect,
            muted,
            reused,
            legacyMatrix,
            durationLocked
        )
    }

    /**
     * Returns whether clip is of type image.
     */
    fun isImage(): Boolean {
        return media.type == MediaType.IMAGE
    }

    fun isVideo(): Boolean {
        return media.type == MediaType.VIDEO
    }

    fun needCrop(): Boolean {
        // True only for a real zoom with a stored matrix: scaleValue 1.5 with a non-empty matrix
        // needs a crop, while 1, 0 or an empty matrix does not.
        return scaleValue != 0f && scaleValue != 1f && scaleMatrix.isNotEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Clip

        if (id != other.id) return false
        if (media != other.media) return false
        if (muted != other.muted) return false
        // localUrl is not compared
        if (startTime != other.startTime) return false
        if (assignedDuration != other.assignedDuration) return false
        // Arrays are compared by content; reused, scaleRect, legacyMatrix and durationLocked are
        // also left out of equality.
        if (!scaleMatrix.contentEquals(other.scaleMatrix)) return false
        if (scaleValue != other.scaleValue) return false
        if (redundantXSpace != other.redundantXSpace) return false
        if (redundantYSpace != other.redundantYSpace) return false
        return true
    }

    /**
     * Uses only fields that equals also compares, so equal clips always share a hash.
     */
    override fun hashCode(): Int {
        var result = media.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + assignedDuration.hashCode()
        result = 31 * result + scaleMatrix.contentHashCode()
        return result
    }

    val mediaDuration: Duration get() = Duration.ofMillis(media.duration)
    val formattedAssignedDuration: Duration get() = Duration.ofMillis(assignedDuration)
    val startTimeDuration: Duration get() = Duration.ofMillis(startTime)
    /**
     * startTime 2000 and assignedDuration 3000 give an end of 5 seconds.
     */
    val endTimeDuration: Duration get() = Duration.ofMillis(startTime + assignedDuration)
    /**
     * Images never touch the file, but for a video every read opens the file again through a media
     * retriever.
     */
    val containsAudioClip get() = if (isVideo()) isVideoHasAudioTrack(localSanitizedCopyOrStandardUrl) else false

    /**
     * Returns the local sanitized URL, or the local standard URL if there is none.
     *
     * @return `String` of local URL
     */
    val localSanitizedCopyOrStandardUrl: String
        get() = localUrl.localSanitizedUrl ?: localUrl.localStandardUrl.orEmpty()

    companion object {
        const val MINIMUM_CLIP_ASSIGNED_DURATION = 100L
    }
}
