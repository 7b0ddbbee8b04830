/*
 * Reports views and shots of a clip's detail page to Amplitude, MoEngage and Firebase. The base
 * class turns the optional clip, video and source into one params map at construction. View and
 * Shot differ only in the event name they pass up.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.media.AtomicClip
import kotlin.reflect.KClass

sealed class ClipDetailEvent(
    name: String,
    clip: AtomicClip?,
    video: Video?,
    source: Source?
) : TrackingEvent(name) {
    /**
     * A null input leaves its keys present with null values rather than dropping them.
     */
    private val params = mapOf(
        "clip_duration" to clip?.duration,
        "clip_id" to clip?.id,
        "owner_id" to clip?.ownerId,
        "source" to source?.value,
        "video_id" to video?.id
    )

    override val properties: Map<String, Any?>
        get() = params
    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(EventTracker.amplitude, EventTracker.moEngage, EventTracker.firebase)

    data class View(val clip: AtomicClip?, val video: Video?, val source: Source?) : ClipDetailEvent("clip_detail_page_view", clip, video, source)
    data class Shot(val clip: AtomicClip?, val video: Video?, val source: Source?) : ClipDetailEvent("clip_detail_page_shot", clip, video, source)
}
