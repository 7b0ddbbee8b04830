/*
 * Loads a draft into the editing components when a project is opened. For a new draft, it first
 * lets the clips algorithm assign clip durations and a default total length, and it logs a
 * new-draft event. It then pushes the aspect ratio, the draft, its clips, duration, music, filter
 * and volumes into their editors. Order matters where a step reads earlier state: text and sticker
 * setup reads the adapter's current flow values, so it runs after loadDraft.
 */
package com.ixdenex.android.app.ui.screen.editor.options.draft

import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.domainEditor.duration.DurationAction
import com.ixdenex.android.editor.domainEditor.duration.DurationEditor
import com.ixdenex.android.editor.domainEditor.filter.FilterAction
import com.ixdenex.android.editor.domainEditor.filter.FilterEditor
import com.ixdenex.android.editor.domainEditor.music.DomainMusicEditorApi
import com.ixdenex.android.editor.domainEditor.music.MusicEditorAction
import com.ixdenex.android.editor.domainEditor.music.MusicSource
import com.ixdenex.android.editor.domainEditor.sticker.EditSticker
import com.ixdenex.android.editor.domainEditor.text.TextEditor
import com.ixdenex.android.editor.domainEditor.volume.VolumeAction
import com.ixdenex.android.editor.domainEditor.volume.VolumeEditor
import com.ixdenex.android.editor.strategy.ClipsAlgorithmManager
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.editor.aspectRatio.VEAspectRatioEditor
import com.ixdenex.android.editor.ve.editor.clip.ClipEditor
import analytics.Analytics
import app.analytics.events.ProjectEvent
import editor.playback.PlaybackController
import app.user.currentUserId
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class ProjectInitializer @Inject constructor(
    private val draftAdapter: DraftAdapter,
    private val clipEditor: ClipEditor,
    private val aspectRatioEditor: VEAspectRatioEditor,
    private val previewDimensionProvider: PreviewDimensionProvider,
    private val videoPlayer: PlaybackController,
    private val musicEditor: DomainMusicEditorApi,
    private val textEditor: TextEditor,
    private val volumeEditor: VolumeEditor,
    private val durationEditor: DurationEditor,
    private val stickerEditor: EditSticker,
    private val filterEditor: FilterEditor,
    private val clipsAlgorithmManager: ClipsAlgorithmManager
) {

    /**
     * An existing draft is used unchanged, so its saved clip durations are kept; only a new draft
     * is recomputed.
     */
    suspend fun initialize(initialDraft: Draft, isNewDraft: Boolean) {
        val draft = if (isNewDraft) {

            val assignDurationsForNewProject =
                clipsAlgorithmManager.assignDurationsForNewProject(initialDraft.clips(false))

            // The algorithm's default duration becomes the draft's total length in milliseconds
            // and replaces the initial draft's _duration.
            val duration = assignDurationsForNewProject.defaultDuration.toMillis()

            // copy keeps every other draft field, and the adjusted clips are wrapped in a new
            // ArrayList.
            initialDraft.copy(
                clips = ArrayList(assignDurationsForNewProject.clips),
                _duration = duration
            )

        } else {
            initialDraft
        }

        // The event receives the adjusted draft rather than initialDraft, so it reflects the
        // assigned durations.
        if (isNewDraft) {
            Analytics.getEventTrackers().track(
                ProjectEvent.DraftEvent.New(
                    currentUserId(),
                    draft
                )
            )

        }


        // The preview dimensions and the aspect ratio editor both get the same ratio before any
        // clips are added.
        previewDimensionProvider.setAspectRatio(draft.aspectRatio)

        aspectRatioEditor.changeAspectRatio(draft.aspectRatio)

        draftAdapter.loadDraft(draft = draft)

        clipEditor.addClips(
            draft.clips(false)
        )
        // The duration is confirmed from formattedActualDuration once the clips are already in the
        // clip editor.
        durationEditor.trigger(DurationAction.ConfirmChange(draft.formattedActualDuration))

        // Music and its volume are applied only when the draft has selected music. Without music,
        // the music volume is left untouched.
        draft.selectedMusic?.let {
            musicEditor.trigger(
                MusicEditorAction.Change(
                    it, MusicSource.None
                )
            )
            volumeEditor.trigger(VolumeAction.ChangeMusicVolume(draft.volume.music))
        }
        // A null filter skips this step, so the filter editor keeps its current state.
        draft.filter?.let {
            filterEditor.performAction(FilterAction.ApplyFilter(it))
        }
        // Playback is reset after clips, music and filter are set, and before text and sticker
        // state is restored.
        videoPlayer.reset()

        //This will pick first element, or null if list is empty!
        draftAdapter.getTextsFlow().value.firstOrNull()?.let { texts2 ->
            textEditor.initTextFromDraft(texts2)
        }


        //This will pick first element, or null if list is empty!
        draftAdapter.getStickersFlow().value.firstOrNull()?.let { firstSticker ->
            stickerEditor.updatePosition(firstSticker)
        }



        // Unlike music volume, video volume is applied every time, and it is the last step.
        volumeEditor.trigger(VolumeAction.ChangeVideoVolume(draft.volume.video))

    }
}
