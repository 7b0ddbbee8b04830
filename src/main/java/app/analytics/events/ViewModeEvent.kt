/*
 * Groups view-mode analytics into two abstract families under a sealed base. Tab events are
 * singleton objects that carry only a name and go to amplitude. Thumbnail events take an
 * IxdenexInfo and a rank, flatten them with the current user id into one property map at
 * construction, and send it to amplitude and kinesis; the view and click data classes differ only
 * in name and toString label.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import com.ixdenex.android.app.data.util.extractHashtags
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import app.util2.singleOrJoined
import kotlin.reflect.KClass

sealed class ViewModeEvent(name: String) : TrackingEvent(name) {
    abstract class ViewModeTabEvent(name: String) : ViewModeEvent(name) {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude
            )

        object CreateViewModeEvent : ViewModeTabEvent(
            name = "new_view_mode_create"
        )

        object TemplatesViewModeEvent : ViewModeTabEvent(
            name = "new_view_mode_templates"
        )

        object DraftsViewModeEvent : ViewModeTabEvent(
            name = "new_view_mode_drafts"
        )

        object FavouritesViewModeEvent : ViewModeTabEvent(
            name = "new_view_mode_favourites"
        )

        object MusicViewModeEvent : ViewModeTabEvent(
            name = "new_view_mode_music"
        )
    }

    abstract class ThumbnailEvent(name: String, data: IxdenexInfo, rank: Int) : ViewModeEvent(name) {
        /**
         * Built in the constructor, so currentUserId() is read when the event is created and later
         * reads of properties return the same map; the owner fields and "hashtag" become null when
         * the user or caption is null.
         */
        private val params = mapOf(
            "user_id" to currentUserId(),
            "likes" to data.likesCount,
            "comments" to data.commentsCount,

            "owner_country" to data.user?.country,
            "owner_id" to data.user?.id,

            "rank" to rank,
            "video_id" to data.id,
            "video_url" to data.videoUrl,
            "caption" to data.caption,
            "hashtag" to data.caption?.extractHashtags()?.singleOrJoined()
        )

        override val properties: Map<String, Any?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.TrackerRegistry.run {
                setOf(amplitude, kinesis)
            }

        /**
         * rank is passed through unchanged as the "rank" property; equality and toString use data
         * and rank.
         */
        data class ThumbnailViewEvent(val data: IxdenexInfo, val rank: Int) : ThumbnailEvent(
            name = "new_view_mode_thumbnail_view",
            data = data,
            rank = rank
        ) {
            override fun toString(): String = "View(data=$data, rank=$rank)"
        }

        data class ThumbnailClickEvent(val data: IxdenexInfo, val rank: Int) : ThumbnailEvent(
            name = "new_view_mode_thumbnail_click",
            data = data,
            rank = rank
        ) {
            override fun toString(): String = "Click(data=$data, rank=$rank)"
        }
    }
}
