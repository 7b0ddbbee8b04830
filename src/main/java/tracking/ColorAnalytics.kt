/*
 * Sends the classic editor's, thumbnail chooser's and upload events to the default event trackers,
 * one event per call. Every public method goes through send with a fixed event name and its
 * properties. The clip events share one property set built by Clip.properties, so each of them
 * reports the same four keys.
 */
package tracking

import analytics.Analytics
import analytics.TrackingEvent
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft

/**
 * Classic editor, camera and post-upload feed events. Each call sends one event with its
 * properties to the default trackers.
 */
object ColorAnalytics {

    /**
     * linkedMapOf keeps the properties in the order they are passed, and a key passed twice keeps
     * its later value. The map is then handed over inside a one-off TrackingEvent subclass.
     */
    private fun send(name: String, vararg properties: Pair<String, Any?>) {
        val values = linkedMapOf(*properties)
        Analytics.getEventTrackers().track(object : TrackingEvent(name) {
            override val properties: Map<String, Any?> = values
        })
    }

    /**
     * The pairs are spread into send with *, so a caller can add more pairs after these four, as
     * logClipSelected does with position.
     */
    private fun Clip.properties(): Array<Pair<String, Any?>> = arrayOf(
        "clip_id" to id,
        "start_time" to startTime,
        "duration" to assignedDuration,
        "muted" to muted
    )

    fun trackOpen() = send("classic_editor_open")

    /**
     * The data object goes out unchanged as the value of its single property.
     */
    fun track(trackingData: Any?) = send("classic_editor_data", "data" to trackingData)

    fun trackErrorExit(project: Any?, editorVersion: String) =
        send("classic_editor_error_exit", "project" to project, "editor_version" to editorVersion)

    fun trackAddClip(clip: Clip) = send("classic_editor_add_clip", *clip.properties())

    fun trackAddClipCompleted(clip: Clip) = send("classic_editor_add_clip_completed", *clip.properties())

    fun trackRemoveClip(clip: Clip) = send("classic_editor_remove_clip", *clip.properties())

    fun trackSetClipMuted(clip: Clip) = send("classic_editor_set_clip_muted", *clip.properties())

    fun trackSplitClip(clip: Clip) = send("classic_editor_split_clip", *clip.properties())

    fun trackCutClip(clip: Clip) = send("classic_editor_cut_clip", *clip.properties())

    fun logAddClipsClicked() = send("classic_editor_add_clips_click")

    fun logTrimClicked(clip: Clip) = send("classic_editor_trim_click", *clip.properties())

    /**
     * The properties come out as clip_id, start_time, duration and muted, then position.
     */
    fun logClipSelected(clip: Clip, position: Int) =
        send("classic_editor_clip_selected", *clip.properties(), "position" to position)

    /**
     * Each colour channel is sent as its own property, not as one packed colour value.
     */
    fun logTextColor(alpha: Int, red: Int, green: Int, blue: Int) =
        send("classic_editor_text_color", "alpha" to alpha, "red" to red, "green" to green, "blue" to blue)

    fun trackTextApplied() = send("classic_editor_text_applied")

    fun logChangeMusic(musicId: String?, artistName: String?, title: String?) =
        send("classic_editor_change_music", "music_id" to musicId, "artist_name" to artistName, "title" to title)

    fun logRemoveMusic(musicId: String?, artistName: String?, title: String?) =
        send("classic_editor_remove_music", "music_id" to musicId, "artist_name" to artistName, "title" to title)

    fun logThumbnailChooserOpened() = send("thumbnail_chooser_open")

    fun trackThumbnailSelected() = send("thumbnail_selected")

    fun logThumbnailConfirmed() = send("thumbnail_confirmed")

    /**
     * Links the draft and the video only through their ids.
     */
    fun trackUploadRequest(draft: Draft, video: Video) =
        send("upload_request", "draft_id" to draft.id, "video_id" to video.id)

    fun logVideoSelected(videoId: String?) = send("post_upload_video_selected", "video_id" to videoId)
}
