/*
 * Tracks the music chosen for a draft and exposes it as screen state. uiState is recomputed
 * whenever the draft's clips or the music editor's clip change, and it checks video files on the
 * IO dispatcher for audible sound. musicItemState holds the item shown for the current music
 * source. Editor actions go through trigger, which logs analytics, snapshots the clip on Commit,
 * forwards the action to the music editor and then updates the holder and item state, in that
 * order. The remove flags compare the current clip against that Commit snapshot.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.music

import android.media.MediaMetadataRetriever
import app.analytics.events.MusicEditEvent
import app.analytics.events.MusicEvent
import app.state.SaveableStateHolder
import app.user.currentUserId
import analytics.Analytics
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicItem
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicItemMapper
import com.ixdenex.android.component.metrics.events.types.editor.EditorEvent
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.domainEditor.music.DomainMusicEditorApi
import com.ixdenex.android.editor.domainEditor.music.MusicEditorAction
import com.ixdenex.android.editor.domainEditor.music.MusicSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import dispatchers.DispatcherProvider

class MusicUiStateManager @AssistedInject constructor(
    private val musicEditor: DomainMusicEditorApi,
    private val draftAdapter: DraftAdapter,
    private val musicItemMapper: MusicItemMapper,
    private val dispatcher: DispatcherProvider,
    @Assisted private val scope: CoroutineScope,
) : SaveableStateHolder() {
    /**
     * Last selection emitted by uiState. It is read by the Reset analytics event and is refreshed
     * only while uiState has subscribers.
     */
    private var selectedMusic: AudioClip? = null

    /**
     * The clip the editor held when the last Commit was triggered, and null until the first
     * Commit.
     */
    private var musicSnapshot: AudioClip? = null

    /**
     * Item for the current source. It stays null until a Change or Commit sets it, and a Commit
     * with no clip sets it back to null.
     */
    private val mutableState = MutableStateFlow<MusicItem?>(null)
    val musicItemState = mutableState.asStateFlow()

    val uiState = combine(
        draftAdapter.getClipsFlow(),
        musicEditor.clipFlow,
    ) { clips, musicClip ->
        val clipsHaveBGM = withContext(dispatcher.io) {
            // One retriever is reused for every clip in this pass.
            val retriever = MediaMetadataRetriever()

            val result = clips.any { clip ->
                if (clip.media.type != MediaType.VIDEO) return@any false

                var hasAudio = false

                try {
                    retriever.setDataSource(clip.localUrl.localStandardUrl)
                    val hasAudioMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                    // The key yields the string yes when an audio track exists, and null or any
                    // other value counts as silent.
                    hasAudio = hasAudioMetadata == "yes"
                } catch (e: Exception) {
                    e.printStackTrace()
                    // When the file's metadata cannot be read, the clip is treated as having
                    // audio.
                    hasAudio = true
                }

                return@any !clip.muted && hasAudio
            }

            // Released once, after the scan finishes.
            retriever.release()

            return@withContext result
        }

        MusicUiState(
            selectedMusic = musicClip,
            willAllowVolumeAdjustment = musicClip != null || clipsHaveBGM,
            willShowRemoveOption = musicClip?.music?.id == musicSnapshot?.music?.id,
            willShowRemoveConfirmationAtBottomSheet = musicSnapshot != null && musicClip == null
        )
    }
        .distinctUntilChanged()
        .onEach { state -> selectedMusic = state.selectedMusic }
        .stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = MusicUiState(),
        )

    fun trackSelection() {
        // The event gets a null id when no music is set.
        val selectedMusicId = musicEditor.clipFlow.value?.music?.id

        Analytics.getEventTrackers().track(EditorEvent.Edit(musicId = selectedMusicId))
    }

    fun trackRemoval() {
        val selectedMusicId = musicEditor.clipFlow.value?.music?.id

        Analytics.getEventTrackers().track(EditorEvent.PressVolume(musicId = selectedMusicId))
    }

    /**
     * Tracking and the snapshot run before the editor applies the action, so Reset and Discard
     * events see the old clip. Intercepting runs after, so a Commit reads the resulting clip.
     */
    suspend fun trigger(action: MusicEditorAction) {
        trackAction(action)
        captureSnapshot(action)

        musicEditor.trigger(action)

        interceptMusicAction(action)
    }

    private fun captureSnapshot(action: MusicEditorAction) {
        if (action is MusicEditorAction.Commit) {
            musicSnapshot = musicEditor.clipFlow.value
        }
    }

    private fun interceptMusicAction(action: MusicEditorAction) {
        // Favorite updates and commits are excluded from the holder's state
        updateState { action !is MusicEditorAction.UpdateFavorite && action !is MusicEditorAction.Commit }

        when (action) {
            // Update source on change
            is MusicEditorAction.Change -> when (action.musicSource) {
                MusicSource.None -> mutableState.value = musicItemMapper.fromMedia(action.audioClip.music)
                // Browsing inside the editor leaves the shown item unchanged.
                MusicSource.EditorBrowsing -> Unit
                MusicSource.Library -> mutableState.value = musicItemMapper.fromMedia(action.audioClip.music)
                is MusicSource.DiscoveryScreen -> mutableState.value = musicItemMapper.fromMedia(action.audioClip.music)
            }
            // Update source on commit
            is MusicEditorAction.Commit -> mutableState.value = musicEditor.clipFlow.value?.music?.let { music -> musicItemMapper.fromMedia(music) }
            // Update favorite on the current source
            is MusicEditorAction.UpdateFavorite -> mutableState.update { oldValue ->
                when {
                    // Only a matching item gets the new flag, set on both the item and its media.
                    // Otherwise an equal copy is stored, which StateFlow does not re-emit.
                    oldValue?.id == action.musicId -> {
                        val media = oldValue.media.copy(isLiked = action.isFavorite)
                        oldValue.copy(
                            isFavorited = action.isFavorite,
                            media = media,
                        )
                    }
                    else -> oldValue?.copy()
                }
            }
            else -> Unit
        }
    }

    private fun trackAction(action: MusicEditorAction) {
        when (action) {
            is MusicEditorAction.Change -> {
                val music = action.audioClip.music

                Analytics.getEventTrackers().track(
                    MusicEditEvent.ChangeMusicEvent(
                        user = music.artistName,
                        songTitle = music.title,
                        songId = music.id,
                        currentUserName = currentUserId(),
                    )
                )
            }
            // Reads the cached selection, since the editor has not yet applied the reset.
            MusicEditorAction.Reset -> {
                val music = selectedMusic?.music

                Analytics.getEventTrackers().track(
                    MusicEditEvent.DeleteMusicEvent(
                        user = music?.artistName,
                        songTitle = music?.title,
                        songId = music?.id,
                        currentUserName = currentUserId(),
                    )
                )
            }
            // Logs the song still in the editor, with the rank and source video taken from the
            // draft metadata.
            MusicEditorAction.Discard -> {
                val  metadata = draftAdapter.getMetadata()

               Analytics.getEventTrackers().track(
                    MusicEvent.UseSong(
                        music = musicEditor.clipFlow.value,
                        rank = metadata.selectedMusicRank,
                        videoId = metadata.sourceVideo,
                        metadata = metadata
                    )
                )
            }
            else -> { }
        }
    }

    /**
     * Callers supply the scope that bounds uiState's sharing.
     */
    @AssistedFactory
    interface Factory {
        fun create(scope: CoroutineScope): MusicUiStateManager
    }
}
