/*
 * Converts TemplateData into a TemplateInfo2 whose clips are placed end to end on one timeline, in
 * mediaList order.
 */
package template.editing

import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.template.domain.data.TemplateClip
import java.time.Duration

fun TemplateData.toTemplate(): TemplateInfo2 {
    val clips = mutableListOf<TemplateClip>()
    mediaList.forEachIndexed { index, it ->
        val startTime = if (index == 0) Duration.ZERO else clips[index - 1].endTime
        val endTime = if (index == 0) it.duration else clips[index - 1].endTime + it.duration
        // One clip is added per index, so clips[index - 1] always exists on the next pass.
        clips.add(it.toTemplateClip(startTime, endTime))
    }
    return TemplateInfo2(
        id,
        templateUrl,
        clips
    )
}
