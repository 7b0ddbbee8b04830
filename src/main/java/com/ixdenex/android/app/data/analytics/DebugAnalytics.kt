/*
 * Sends debug telemetry for the classic editor, the common dialog and low-memory moments through
 * the shared Analytics API. Each companion function builds one event with Analytics.logEvent,
 * passing a fixed event name and optional key-value pairs, then calls track("firebase") on the
 * result. Nothing is stored between calls, so the functions can be called in any order. Clip-based
 * events also compute local_url_exists by checking, at call time, whether the clip's local
 * standard file is on disk.
 */
package com.ixdenex.android.app.data.analytics

import android.os.Debug
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.media.Media
import java.io.File
import analytics.Analytics

/**
 * Has no instance members; every tracker lives in the companion object, so callers use
 * DebugAnalytics.trackRemoveClip(clip) without creating an instance.
 */
class DebugAnalytics {

    companion object {
        /**
         * Sends the clip object plus a file check: a null localStandardUrl yields false without
         * touching the disk, otherwise the result of File.exists() on that path is sent.
         */
        fun trackRemoveClip(clip: Clip) {
            Analytics.logEvent(
                "debug_classic_editor_remove_clip",
                "clip" to clip,
                "local_url_exists" to (clip.localUrl.localStandardUrl?.let { File(it).exists() } ?: false)
            ).track("firebase")
        }

        /**
         * Only the edited flag is sent; no text data travels with this event.
         */
        fun trackRemoveText(edited: Boolean) {
            Analytics.logEvent(
                "debug_classic_editor_remove_text",
                "edited" to edited
            ).track("firebase")
        }

        /**
         * Same payload shape and file check as trackRemoveClip; only the event name differs.
         */
        fun trackResetClip(clip: Clip) {
            Analytics.logEvent(
                "debug_classic_editor_reset_clip",
                "clip" to clip,
                "local_url_exists" to (clip.localUrl.localStandardUrl?.let { File(it).exists() } ?: false)
            ).track("firebase")
        }

        /**
         * Parameterless trackers like this one send just the event name, with no extra key-value
         * pairs.
         */
        fun trackResumeText() {
            Analytics.logEvent(eventName = "debug_classic_editor_resume_text").track("firebase")
        }

        fun trackSaveDraft() {
            Analytics.logEvent(eventName = "debug_classic_editor_save_draft").track("firebase")
        }

        /**
         * Audio clips keep their path in localDataUrl rather than localUrl, so the existence check
         * reads that field instead.
         */
        fun trackSelectedMusic(clip: AudioClip) {
            Analytics.logEvent(
                "debug_classic_editor_selected_music",
                "clip" to clip,
                "local_url_exists" to (clip.localDataUrl.localStandardUrl?.let { File(it).exists() } ?: false)
            ).track("firebase")
        }

        /**
         * The duration is forwarded as the raw Int, with no unit conversion or range check here.
         */
        fun trackChangeDuration(duration: Int) {
            Analytics.logEvent(
                "debug_classic_editor_change_duration",
                "duration" to duration
            ).track("firebase")
        }

        fun trackResetClipPrompt() {
            Analytics.logEvent(eventName = "debug_classic_editor_reset_clip_prompt").track("firebase")
        }

        fun trackTrimClip(clip: Clip) {
            Analytics.logEvent(
                "debug_classic_editor_trim_clip",
                "clip" to clip,
                "local_url_exists" to (clip.localUrl.localStandardUrl?.let { File(it).exists() } ?: false)
            ).track("firebase")
        }

        fun trackUpdateTextFont() {
            Analytics.logEvent(eventName = "debug_classic_editor_update_text_font").track("firebase")
        }

        fun trackUpdateTextBackground() {
            Analytics.logEvent(eventName = "debug_classic_editor_update_text_bg").track("firebase")
        }

        fun trackUpdateTextColor() {
            Analytics.logEvent(eventName = "debug_classic_editor_update_text_color").track("firebase")
        }

        fun trackAddClip() {
            Analytics.logEvent(eventName = "debug_classic_editor_add_clip").track("firebase")
        }

        fun trackAddMusic() {
            Analytics.logEvent(eventName = "debug_classic_editor_add_music").track("firebase")
        }

        fun trackAddText() {
            Analytics.logEvent(eventName = "debug_classic_editor_add_text").track("firebase")
        }

        /**
         * Sends the enum constant names rather than the enum values, so both from and to arrive as
         * plain strings.
         */
        fun trackAspectRatio(from: Media.AspectRatio, to: Media.AspectRatio) {
            Analytics.logEvent(
                "debug_classic_editor_aspect_ratio",
                "from" to from.name,
                "to" to to.name
            ).track("firebase")
        }

        fun trackChangeMusic() {
            Analytics.logEvent(eventName = "debug_classic_editor_change_music").track("firebase")
        }

        /**
         * Merges the per-clip checks into one string with joinToString's default ", " separator.
         * For three clips where only the first file exists, this gives "true, false, false". A
         * null path counts as "false", and an empty list gives an empty string.
         */
        fun trackClipsAdded(clips: List<Clip>) {
            Analytics.logEvent(
                "debug_classic_editor_clips_added",
                "local_url_exists" to clips.joinToString(transform = {
                    it.localUrl.localStandardUrl
                        ?.let { url -> File(url).exists().toString() } ?: "false"
                })
            ).track("firebase")
        }

        /**
         * Only the dialog's message is logged, not the rest of the config.
         */
        fun trackDialogConfigSet(config: CommonDialog.CommonDialogConfig) {
            Analytics.logEvent(
                "debug_common_dialog_config_set",
                "message" to config.message
            ).track("firebase")
        }

        /**
         * Accepts a null config and reduces it to the has_config boolean, so the dialog config
         * itself is never sent.
         */
        fun trackDialogCreateView(config: CommonDialog.CommonDialogConfig?) {
            Analytics.logEvent(
                "debug_common_dialog_create_view",
                "has_config" to (config != null)
            ).track("firebase")
        }

        fun trackDeleteMusic() {
            Analytics.logEvent(eventName = "debug_classic_editor_delete_music").track("firebase")
        }

        fun trackDraftHasChanges(hasChanges: Boolean) {
            Analytics.logEvent(
                "debug_classic_editor_draft_has_changes",
                "hasChanges" to hasChanges
            ).track("firebase")
        }

        fun trackDuplicateClip(clip: Clip) {
            Analytics.logEvent(
                "debug_classic_editor_duplicate_clip",
                "clip" to clip,
                "local_url_exists" to (clip.localUrl.localStandardUrl?.let { File(it).exists() } ?: false)
            ).track("firebase")
        }

        /**
         * Accepts a null clip: the safe-call chain falls back to false for local_url_exists, and
         * null is sent as the clip value.
         */
        fun trackEditClip(clip: Clip?) {
            Analytics.logEvent(
                "debug_classic_editor_edit_clip",
                "clip" to clip,
                "local_url_exists" to (clip?.localUrl?.localStandardUrl?.let { File(it).exists() } ?: false)
            ).track("firebase")
        }

        /**
         * Passes the whole TextInfo object as the value; this function does no formatting of it.
         */
        fun trackEditedText(textInfo: TextInfo) {
            Analytics.logEvent(
                "debug_classic_editor_edited_text",
                "textInfo" to textInfo
            ).track("firebase")
        }

        fun trackOnCreate() {
            Analytics.logEvent(eventName = "debug_classic_editor_on_create").track("firebase")
        }

        fun trackOnPause() {
            Analytics.logEvent(eventName = "debug_classic_editor_on_pause").track("firebase")
        }

        fun trackOnResume() {
            Analytics.logEvent(eventName = "debug_classic_editor_on_resume").track("firebase")
        }

        fun trackOnStop() {
            Analytics.logEvent(eventName = "debug_classic_editor_on_stop").track("firebase")
        }

        /**
         * The caller's free-form error text goes into extra unchanged.
         */
        fun trackError(extra: String) {
            Analytics.logEvent(
                "debug_classic_editor_error",
                "extra" to extra
            ).track("firebase")
        }

        fun trackExitViaPrompt(saveChanges: Boolean) {
            Analytics.logEvent(
                "debug_classic_editor_exit_via_prompt",
                "saveChanges" to saveChanges
            ).track("firebase")
        }

        fun trackExport(source: String) {
            Analytics.logEvent(
                "debug_classic_editor_export",
                "source" to source
            ).track("firebase")
        }

        /**
         * Uses the same debug_classic_editor_export event name as trackExport but sets action
         * instead of source, so the two cases differ only by which key is present.
         */
        fun trackExportNavigateBack() {
            Analytics.logEvent(
                "debug_classic_editor_export",
                "action" to "navigate-back"
            ).track("firebase")
        }

        /**
         * Logs only draft.clips.size, for example 4 for a four-clip draft, and not the clips
         * themselves.
         */
        fun trackInitialDraft(draft: Draft) {
            Analytics.logEvent(
                "debug_classic_editor_initial_draft",
                "clip_count" to draft.clips.size
            ).track("firebase")
        }

        fun trackLowMemory() {
            // The native heap figures come from android.os.Debug as Long byte counts; used is the
            // part of the current native heap that is not free.
            var total = Debug.getNativeHeapSize()
            var free = Debug.getNativeHeapFreeSize()
            var used = total - free

            // Integer division truncates the percentage: with total 300 and free 200, used is 100
            // and 100 * 100 / 300 gives 33.
            Analytics.logEvent(
                "debug_low_memory",
                "used_memory_percentage" to ((used * 100) / total)
            ).track("firebase")
        }

        /**
         * Adds the new mute state to the usual clip payload and file check.
         */
        fun trackMuteClip(clip: Clip, isMuted: Boolean) {
            Analytics.logEvent(
                "debug_classic_editor_mute_clip",
                "clip" to clip,
                "isMuted" to isMuted,
                "local_url_exists" to (clip.localUrl.localStandardUrl?.let { File(it).exists() } ?: false)
            ).track("firebase")
        }

        fun trackNoClipsAdded() {
            Analytics.logEvent(eventName = "debug_classic_editor_no_clips_added").track("firebase")
        }

        fun trackPlaybackLocked() {
            Analytics.logEvent(eventName = "debug_classic_editor_playback_locked").track("firebase")
        }

        fun trackEditorReleased() {
            Analytics.logEvent(eventName = "debug_classic_editor_released").track("firebase")
        }

        /**
         * Unlike trackSelectedMusic, this makes no file-existence check and sends only the audio
         * clip object.
         */
        fun trackAudioClip(clip: AudioClip) {
            Analytics.logEvent(
                "debug_classic_editor_audio_clip",
                "clip" to clip
            ).track("firebase")
        }

        fun trackStartEditText() {
            Analytics.logEvent(eventName = "debug_classic_editor_on_start_edit_text").track("firebase")
        }
    }
}
