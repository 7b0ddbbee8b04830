package mapper

import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.template.domain.data.TemplateClip
import com.ss.android.ugc.cut_ui.ItemCrop
import com.ss.android.ugc.cut_ui.MediaItem

/**
 * A template clip as the template players take it: times in milliseconds, the clip's slot id as the
 * material id, the crop's corners as fractions of the source.
 */
object TemplateClipMapper {

    fun toMediaItem(templateClip: TemplateClip): MediaItem = MediaItem().apply {
        materialId = templateClip.fragment.id
        source = templateClip.localUrl
        // Where the clip starts inside its source file, and where it starts in the template.
        sourceStartTime = templateClip.trimStartTime.toMillis()
        targetStartTime = templateClip.startTime.toMillis()
        isMutable = true
        alignMode = templateClip.alignMode.value
        width = templateClip.fragment.videoWidth
        height = templateClip.fragment.videoHeight
        type = if (templateClip.mediaType == MediaType.VIDEO) TYPE_VIDEO else TYPE_PHOTO
        // The slot's length in the template; the source media's own length.
        duration = templateClip.fragment.duration.toMillis()
        oriDuration = templateClip.duration.toMillis()
        crop = ItemCrop().apply {
            upperLeftX = templateClip.crop.top.x
            upperLeftY = templateClip.crop.top.y
            lowerRightX = templateClip.crop.bottom.x
            lowerRightY = templateClip.crop.bottom.y
        }
    }

    private const val TYPE_VIDEO = "video"
    private const val TYPE_PHOTO = "photo"
}
