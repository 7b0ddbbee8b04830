/*
 * Describes one parcelable clip in a template: its start, trim, end and length times, local and
 * thumbnail URLs, media type, alignment mode, source fragment and crop, plus a check of whether it
 * can be aligned.
 */
package com.ixdenex.android.template.domain.data

import android.os.Parcelable

import com.ixdenex.android.domain.entity.media.MediaType

import java.time.Duration

import kotlinx.parcelize.Parcelize

@Parcelize
data class TemplateClip(
    val startTime: Duration,
    val trimStartTime: Duration = Duration.ZERO,
    val localUrl: String,
    val thumbnailUrl: String,
    val mediaType: MediaType,
    val alignMode: AlignMode,
    val duration: Duration,
    val fragment: MediaFragment,
    val endTime: Duration,
    val crop: CropProps = CropProps()
) : Parcelable {
    /**
     * Any media type other than VIDEO or IMAGE returns false, whatever its align mode.
     */
    fun isAlignable(): Boolean = when (mediaType) {
        // Videos are always alignable
        MediaType.VIDEO -> true

        // For non-videos (Images)
        MediaType.IMAGE -> alignMode == AlignMode.AlignVideo
        else -> false
    }
}
