package events

import analytics.Analytics
import com.ixdenex.android.app.data.analytics.logEvent
import com.ixdenex.android.domain.entity.media.Media

/**
 * Tells analytics that the editor exported a draft: the slug of the last clip media that had one
 * and the song, if any.
 */
object ExportEvents {
    fun onExported(mediaSlug: String?, music: Media?) {
        Analytics.logEvent(
            "editor_export",
            "media_slug" to mediaSlug,
            "music_id" to music?.id
        ).track("firebase")
    }
}
