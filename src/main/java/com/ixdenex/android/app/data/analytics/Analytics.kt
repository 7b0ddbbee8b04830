package com.ixdenex.android.app.data.analytics

import app.analytics.events.IxdenexEvent
import app.user.currentUserId
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.domain.entity.editor.Draft
import analytics.Analytics as AppAnalytics
import analytics.TrackingEvent

/**
 * The upload service's analytics: an upload started and a video posted, as the app's events
 * (IxdenexEvent.Upload and IxdenexEvent.Success).
 */
object Analytics {
    @JvmStatic
    fun trackUploadStart(draft: Draft, video: Video) {
        AppAnalytics.getEventTrackers().track(IxdenexEvent.Upload(currentUserId(), draft, video))
    }

    @JvmStatic
    fun trackUploadSuccess(video: Video, draft: Draft) {
        AppAnalytics.getEventTrackers().track(IxdenexEvent.Success(currentUserId(), draft, video, null))
    }

    /** The editor opened from the main screen's create tab. */
    @JvmStatic
    fun trackEditorOpened() {
        AppAnalytics.getEventTrackers().track(object : TrackingEvent("editor_opened") {})
    }
}
