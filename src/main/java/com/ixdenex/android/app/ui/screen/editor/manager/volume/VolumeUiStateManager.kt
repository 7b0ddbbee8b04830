package com.ixdenex.android.app.ui.screen.editor.manager.volume

import analytics.Analytics
import android.media.MediaMetadataRetriever
import com.ixdenex.android.component.metrics.events.types.editor.VolumeEvent
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.domainEditor.volume.VolumeAction
import com.ixdenex.android.editor.domainEditor.volume.VolumeEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import app.state.SaveableStateHolder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class VolumeUiStateManager @AssistedInject constructor(
    private val volumeEditor: VolumeEditor,
    private val draftAdapter: DraftAdapter,
    @Assisted scope: CoroutineScope
) : SaveableStateHolder() {

    @AssistedFactory
    interface VolumeUiStateManagerFactory {
        fun create(scope: CoroutineScope): VolumeUiStateManager
    }

    /**
     * True when any of the video clips in the timeline has an audio track
     */
    val hasVideoVolume = draftAdapter.getClipsFlow()
        // only re-check when the number of clips changes
        .distinctUntilChangedBy { it.size }
        .map { list ->
            // iterate over all of the video clips
            withContext(Dispatchers.IO) {
                // One retriever serves every clip and is released once after the scan.
                val metaRetriever = MediaMetadataRetriever()
                val hasVideo = list.any { i ->
                    if (i.media.type == MediaType.VIDEO) {
                        // default to true for soft-fail state
                        val hasSound: Boolean = try {
                            metaRetriever.setDataSource(i.localUrl.localStandardUrl)
                            // extractMetadata returns "yes" only when an audio track exists; a
                            // null or any other value counts as silent.
                            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == "yes"
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A clip whose metadata cannot be read counts as having sound, so the
                            // volume control stays enabled instead of being hidden by a read
                            // error.
                            true
                        }

                        if (hasSound) {
                            // Stops at the first video clip with sound, so later clips are never
                            // opened.
                            return@any true
                        }
                    }

                    false
                }
                metaRetriever.release()
                hasVideo
            }
        }

    /**
     * True when every clip in the timeline is muted.
     */
    val allClipsMuted: Flow<Boolean> =
        draftAdapter.getClipsFlow().map { list -> list.all { it.muted } }

    /**
     * True if a video clip has sound and not all clips are muted, or an audio clip is set
     */
    val volumeEnabled = combine(
        hasVideoVolume,
        draftAdapter.getMusicFlow(),
        allClipsMuted
    ) { videoHasVolume, audioClip, allClipsMuted ->
        (videoHasVolume && !allClipsMuted) || audioClip != null
    }
        .distinctUntilChanged()
        .onEach { hasVolume ->
            val volumeEvent =
                if (hasVolume) VolumeEvent.PressNoSoundIcon else VolumeEvent.PressSoundIcon
            // Runs only when the enabled flag changes; the first computed value is tracked even if
            // it equals the initial true.
            Analytics.getEventTrackers().track(volumeEvent)
        }
        .stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = true
        )

    /**
     * UI state of the volume editor, built from the current audio clip and the editor's volumes.
     */
    val uiState = combine(
        draftAdapter.getMusicFlow(),
        volumeEditor.state
    ) { userDraftAudioClip, volumeEditorState ->
        VolumeUiState(
            videoVolume = volumeEditorState.video,
            musicVolume = volumeEditorState.music,
            selectedMusic = userDraftAudioClip,
            canReset = volumeEditorState.video != 100f || volumeEditorState.music != 100f
        )
    }.distinctUntilChanged()

    fun trackMusicVolumeOpen() {
        val clip = draftAdapter.getMusicFlow().value
        // With no audio clip set, the event carries a null id.
        val clipId = clip?.music?.id

        val event =
            VolumeEvent.AdjustVolume(clipId)

        Analytics.getEventTrackers().track(event)
    }

    fun trackVolumeDismiss() {
        Analytics.getEventTrackers().track(VolumeEvent.EditingVolumeSound)
    }

    suspend fun dispatchAction(action: VolumeAction) {
        // Set before the editor sees the action: SaveVolume and ResetVolume clear the state, and
        // every other action sets it to true.
        updateState {
            // state becomes false for SaveVolume and ResetVolume actions
            action !is VolumeAction.SaveVolume && action !is VolumeAction.ResetVolume
        }
        volumeEditor.trigger(action)
    }
}
