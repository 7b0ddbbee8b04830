/*
 * Coordinates music picking in the editor, with every listener running in viewModelScope. A
 * selected clip arrives as a view state paired with its source. On success the preview is paused
 * and rewound, and then the music manager is told to change or reset the clip. The manager's ui
 * state in turn sets which song is highlighted and caches each selected clip by its music id,
 * while the selection state sets the buffering flag on that highlight. Favorite changes from the
 * global event bus are passed on to the manager.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.MusicEvent
import com.ixdenex.android.app.data.interactors.project.PrepareMusic
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.editor.domainEditor.music.MusicEditorAction
import com.ixdenex.android.editor.domainEditor.music.MusicSource
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MusicSelectionViewModel @Inject constructor(
    private val prepareMusic: PrepareMusic,
    private val musicManagerFactory: MusicUiStateManager.Factory,
    private val previewManager: PreviewUiStateManager,
) : BaseViewModel<Any>() {

    /**
     * Pairs the chosen clip, or null for none, with the source it was chosen from; the ViewState
     * wrapper lets loading be seen as well as success.
     */
    private val selectedClipState = MutableViewStateFlow<Pair<AudioClip?, MusicSource>>()
    private val selectedClipFlow: StateFlow<ViewState<Pair<AudioClip?, MusicSource>>> = selectedClipState

    /**
     * Null whenever the manager has no selected music.
     */
    private val highlightedMusicState = MutableStateFlow<HighlightedMusic?>(null)
    private val highlightedMusicFlow = highlightedMusicState.asStateFlow()

    /**
     * Holds the latest clip seen for each music id; a later clip with the same id replaces the
     * earlier one.
     */
    private val clipsByMusicId = mutableMapOf<String, AudioClip>()

    /**
     * Lazy, so the manager is created with viewModelScope on first use, which is the init block
     * below.
     */
    val musicManager: MusicUiStateManager by lazy {
        musicManagerFactory.create(viewModelScope)
    }

    init {
        musicManager.uiState.onEach {
            val clip = it.selectedMusic
            // The highlight is rebuilt from the manager's selection each time, so buffering goes
            // back to false and a null selection clears the highlight.
            highlightedMusicState.update { currentState ->
                clip?.music?.id?.let { id ->
                    HighlightedMusic(musicId = id, isBuffering = false)
                }
            }
            clip?.let { c ->
                clipsByMusicId[c.music.id] = c
            }
        }.launchIn(viewModelScope)

        selectedClipFlow.onEach { state ->
            if (state is Success) {
                val (selectedClip, musicSource) = state.value
                if (selectedClip != null) {
                    // Only the Library and EditorBrowsing sources send the preview analytics
                    // event; clips from other sources change without it.
                    if (musicSource == MusicSource.Library || musicSource == MusicSource.EditorBrowsing) {
                        Analytics.getEventTrackers().track(
                            MusicEvent.PreviewSong(
                                media = selectedClip.music,
                                source = "browsing_editing_view",
                            )
                        )
                    }
                    // The preview is paused and moved to zero, with the timeline synced, before
                    // the new clip is handed to the manager.
                    previewManager.handleAction(PreviewAction.Pause())
                    previewManager.handleAction(PreviewAction.Seek(Duration.ZERO, syncTimeline = true))
                    // The clip starts again from its beginning
                    musicManager.trigger(MusicEditorAction.Change(selectedClip.copy(startTime = 0L), musicSource))
                } else {
                    // A success with no clip clears the music rather than changing it.
                    musicManager.trigger(MusicEditorAction.Reset)
                }
            }
            // This runs for every state, not only Success. It marks buffering only while loading
            // and does nothing when no music is highlighted.
            highlightedMusicState.update { currentState ->
                currentState?.copy(isBuffering = state is Loading)
            }
        }.launchIn(viewModelScope)

        // Passes each favorite toggle on by id so that the manager's state reflects it.
        GlobalEventBus.listen(MusicFavoriteStateChangedEvent::class.java).onEach {
            musicManager.trigger(MusicEditorAction.UpdateFavorite(it.id, it.isFavorited))
        }.launchIn(viewModelScope)
    }
}
