/*
 * Converts a TemplateMedia into a TemplateClip spanning the given start and end times. It copies
 * the media fields and nests the material details in a MediaFragment.
 */
package template.editing

import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.template.TemplateMedia
import com.ixdenex.android.template.domain.data.AlignMode
import com.ixdenex.android.template.domain.data.MediaFragment
import com.ixdenex.android.template.domain.data.TemplateClip

import java.time.Duration

fun TemplateMedia.toTemplateClip(
    startTime: Duration,
    endTime: Duration,
): TemplateClip {
    return TemplateClip(
        startTime = startTime,
        localUrl = localUrl,
        thumbnailUrl = thumbnailUrl,
        mediaType = mediaType,
        alignMode = AlignMode.values().firstOrNull { it.value == alignMode }
            ?: AlignMode.AlignCanvas,
        duration = mediaDuration,
        fragment = MediaFragment(
            id = materialId,
            isCartoon = isCartoon,
            videoHeight = videoHeight,
            videoWidth = videoWidth,
            duration = duration,
        ),
        endTime = endTime
    )
}
