/*
 * Turns the current music selection into a saved draft and emits effects that tell the UI where to
 * go next. finalizeSelection and onSkipMusicSelection check ucc().audio() and ucc().flowType(),
 * then either emit an effect directly or call processDraft. processDraft saves the draft on the io
 * dispatcher, clears ucc() content and emits a navigation effect carrying the draft. Incoming
 * intents are relayed separately through a LiveData of one-time events.
 */
package com.ixdenex.android.app.ui.screen.selectmusic

import analytics.Analytics
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.error.MusicFeatureException
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.mvvm.BaseViewModel
import dispatchers.DispatcherProvider
import app.editor.data.DraftRepository
import app.editor.data.saveDraftAwait
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.event2.OneTimeEvent
import app.event2.postEvent
import app.analytics.events.MusicEvent

@HiltViewModel
class SelectMusicViewModel @Inject constructor(
    private val prepareDraft: DraftRepository,
    private val favoriteMusicDiscovery: FavoriteMusicDiscoveryGateway,
    private val unfavoriteMusicDiscovery: UnfavoriteMusicDiscoveryGateway,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<SelectMusicEvent>() {

    // region Private Variables
    private val events = MutableLiveData<OneTimeEvent<OnNewIntent>>()
    // endregion

    // region Private Fundamental Methods
    private fun startDraftForEdit(draft: Draft) {
        // The draft goes in under the key "draft", and bundleOf throws IllegalArgumentException if
        // Draft is not a type it supports.
        val bundle = bundleOf(
            "draft" to draft
        )
        // Every branch posts the same analytics event. Only CLIPS_TO_MUSIC_TO_EDITOR navigates
        // forward to the editor; every other flow type goes back with the bundle.
        when (ucc().flowType()) {
            EditorFlowType.EDITOR_TO_MUSIC -> {
                postSelectedMusicEvent(draft)
                emitEffect { SelectMusicEvent.NavigateBack(bundle) }
            }
            EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR -> {
                postSelectedMusicEvent(draft)
                emitEffect { SelectMusicEvent.NavigateToEditor(bundle) }
            }
            else -> {
                postSelectedMusicEvent(draft)
                emitEffect { SelectMusicEvent.NavigateBack(bundle) }
            }
        }

    }

    private fun postSelectedMusicEvent(draft: Draft) {
        // Nothing is tracked when the draft has no selected music.
        draft.selectedMusic?.let {
            Analytics.getEventTrackers().track(
                MusicEvent.UseSong(
                    it,
                    draft.metadata.selectedMusicRank,
                    draft.metadata.sourceVideo,
                    draft.metadata
                )
            )
        }
    }

    private fun clearCreativeCloud(draft: Draft) {
        ucc().clearContent()
    }
    // endregion

    // region Public Methods
    fun processDraft() = viewModelScope.launch(dispatcher.io()) {
        // ClearSelection is emitted first, before any save attempt, so it is sent whether or not
        // saving succeeds.
        emitEffect { SelectMusicEvent.ClearSelection }
        val draft = ucc().buildDraft()
        try {
            prepareDraft.saveDraftAwait(draft)
            // Content is cleared only after the save returns, so a failed save leaves ucc()
            // content in place.
            clearCreativeCloud(draft)
            startDraftForEdit(draft)
        } catch (it: Throwable) {
            // Any throwable from saving, clearing or navigating becomes a ProcessDraftError
            // effect. Only an expired music URL is also tracked as a download failure.
            emitEffect { SelectMusicEvent.ProcessDraftError(it) }
            if (it is MusicFeatureException.MusicUrlExpiredException) {
                Analytics.getEventTrackers().track(
                    MusicEvent.ErrorUseSongDownloadFailed(draft.selectedMusic, draft.metadata)
                )
            }
        }
    }

    fun finalizeSelection() {
        // With no audio loaded, RetryDownload is emitted instead of building a draft.
        if (ucc().audio().isEmpty()) {
            emitEffect { SelectMusicEvent.RetryDownload }
        } else {
            when (ucc().flowType()) {
                EditorFlowType.MUSIC_TO_CLIPS_TO_EDITOR -> {
                    emitEffect { SelectMusicEvent.DismissPicker }
                }
                else -> {
                    processDraft()
                }
            }
        }
    }
    // endregion

    // region Observables
    fun getEvents(): LiveData<OneTimeEvent<OnNewIntent>> = events
    // endregion

    // region Observers
    fun onNewIntent(bundle: Bundle?) = events.postEvent(OnNewIntent(bundle))
    /**
     * Re-emits the given error event unchanged as an effect.
     */
    fun handleDraftProcessingError(errorEvent: SelectMusicEvent.ProcessDraftError) = emitEffect { errorEvent }
    fun handleSelectMedia(media: Media?) {
        // Either an empty ucc().audio() or a null media leads to ShowLoading instead of playback.
        if (ucc().audio().isEmpty() || media == null) {
            emitEffect { SelectMusicEvent.ShowLoading }
        } else {
            // The preview is tracked only when ucc() has a selected music item, but PlayMusic is
            // emitted either way.
            ucc().selectedMusicItem()?.let {
                Analytics.getEventTrackers().track(
                    MusicEvent.PreviewSong(it, ucc().metadata())
                )
            }
            emitEffect { SelectMusicEvent.PlayMusic(media) }
        }
    }
    fun onSkipMusicSelection() {
        // Audio is cleared before processDraft runs, so the draft it builds is built after the
        // clearing.
        ucc().audio().clear()
        Analytics.getEventTrackers().track(
            MusicEvent.Skip()
        )
        when (ucc().flowType()) {
            EditorFlowType.MUSIC_TO_CLIPS_TO_EDITOR -> {
                emitEffect { SelectMusicEvent.DismissPicker }
            }
            else -> {
                processDraft()
            }
        }
    }
    // endregion
}
