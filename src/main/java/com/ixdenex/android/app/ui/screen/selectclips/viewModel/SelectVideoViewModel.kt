/*
 * Manages a clip-picking screen whose selection lives in the shared editor state returned by
 * ucc(), and mirrors that state into selectedClipsFlow, which feeds all clips and two
 * complementary views: API-sourced and all other clips. selectClip, handleCarouselResult and
 * removeClip each change the ucc clips first and then republish them as a list. Adding checks
 * video validity and duration, toggles off near-duplicates, and applies ClipLimiter against
 * mediaSelectionHistory plus the current clips, so that property must be assigned before any
 * selection call. finalizeSelection picks a path by flow type, and most paths end in processDraft,
 * which saves a draft and reports navigation, retry or error through effects.
 */
package com.ixdenex.android.app.ui.screen.selectclips.viewModel

import analytics.Analytics
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import clips.isInvalidClip
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.usecase.media.MediaFileFilter
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect.ClipLimitReached
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect.Dismiss
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect.Finish
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect.Idle
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect.Loading
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect.NavigateToEditor
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect.Refresh
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect.RetryProcessDraft
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect.ShowUploadProgress
import com.ixdenex.android.domain.entity.editor.ClipLimiter
import com.ixdenex.android.domain.entity.editor.ClipLimiterResult
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.MediaSelection
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.usecase.media.MediaListCallback
import com.ixdenex.android.mvvm.BaseViewModel
import config.FacebookMediaConfig
import dispatchers.DispatcherProvider
import app.editor.data.DraftRepository
import app.editor.data.saveDraftAwait
import app.analytics.events.MusicEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SelectVideoViewModel @Inject constructor(

    private val mediaValidator: com.ixdenex.android.app.data.usecase.media.MediaFileFilter,
    private val prepareDraft: DraftRepository,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<SelectClipsEffect>() {

    /**
     * Single source for the LiveData below; it is overwritten with a fresh list of the ucc clips
     * after each selection change.
     */
    private val selectedClipsFlow = MutableStateFlow(emptyList<Media>())
    private val selectedClipsLiveData = selectedClipsFlow.asLiveData()
    val selectedClips: LiveData<List<Media>>
        get() = selectedClipsLiveData

    /**
     * Filtered on the background dispatcher; together with localClipsLiveData it splits every
     * selected clip by whether its source is API.
     */
    private val apiClipsLiveData: LiveData<Collection<Media>> = selectedClipsFlow.map { list ->
            list.filter { it.source == Media.Source.API }
        }.asLiveData(viewModelScope.coroutineContext + dispatcher.background())
    val apiClips: LiveData<Collection<Media>>
        get() = apiClipsLiveData

    private val localClipsLiveData: LiveData<Collection<Media>> = selectedClipsFlow.map { list ->
            list.filter { it.source != Media.Source.API }
        }.asLiveData(viewModelScope.coroutineContext + dispatcher.background())
    val localClips: LiveData<Collection<Media>>
        get() = localClipsLiveData

    /**
     * Read by checkClipLimit, so calling selectClip or handleCarouselResult before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mediaSelectionHistory: MediaSelection

    init {
        // Publishes the clips already held in ucc when the view model is created, so a reopened
        // screen starts from the earlier selection.
        loadApiClips()
    }

    /**
     * Emits Loading, builds a draft from ucc and saves it. Domain errors other than no-connection
     * and timeout become RetryProcessDraft; those two codes and any non-domain throwable go to
     * emitError.
     */
    private fun processDraft(): Job = viewModelScope.launch(dispatcher.background()) {
        runCatching {
            emitEffect { Loading }
            val draft = ucc().buildDraft()
            prepareDraft.saveDraftAwait(draft).also {
                // Runs only after saveDraftAwait returns, so a failed save leaves the ucc content
                // in place for a retry.
                ucc().clearContent()
            }
        }.onFailure { error ->
            if (error is BaseDomainException
                && error.code != NoConnectionException.code
                && error.code != ConnectionTimeoutException.code) {
                emitEffect { RetryProcessDraft(error) }
            } else {
                emitError { error }
            }
        }.onSuccess { draft ->
            emitEffect { NavigateToEditor(draft = draft) }
        }
    }

    /**
     * Sends a UseSong analytics event only when the draft has selected music; otherwise it does
     * nothing.
     */
    fun dispatchMusic(draft: Draft) {
        val selectedMusic = draft.selectedMusic
        val selectedMusicRank = draft.metadata.selectedMusicRank
        if (selectedMusic != null) {
            Analytics.getEventTrackers().track(
                MusicEvent.UseSong(
                    music = selectedMusic,
                    rank = selectedMusicRank,
                    videoId = draft.metadata.sourceVideo,
                    metadata = draft.metadata
                )
            )
        }
    }

    fun loadApiClips() {
        // Copies all clips currently held in ucc and publishes whatever list mediaValidator passes
        // to the callback, not the raw ucc list.
        val topCarousel = ArrayList(ucc().clips().values)
        mediaValidator.filterExistingMedia(topCarousel, object : MediaListCallback {
            override fun onLoaded(media: List<Media>) {
                selectedClipsFlow.value = media.toList()
            }
        })
    }

    private fun checkClipLimit(media: Media): ClipLimiterResult {
        val clips = ucc().clips()
        // The earlier selection and the current ucc clips are combined; for example, 3 in the
        // history and 2 in ucc give a total count of 5, and either side having a video sets
        // hasVideo.
        val hasVideo = clips.isNotEmpty() && clips.values.any { it.type == MediaType.VIDEO }
        val selection = MediaSelection(
            totalSelectedCount = mediaSelectionHistory.totalSelectedCount + ucc().clips().size,
            hasVideo = mediaSelectionHistory.hasVideo || hasVideo
        )
        return ClipLimiter.testMediaLimit(selection, media)
    }

    fun onNavigateUp() {
        // With nothing selected the screen finishes; otherwise upload progress is shown instead.
        if (ucc().clips().isEmpty()) {
            emitEffect { Finish }
        } else {
            emitEffect { ShowUploadProgress }
        }
    }

    /**
     * Adds new media to existing selected clips.
     *
     * @return True if [media] is added successfully
     */
    fun selectClip(media: Media): Boolean {
        // Only videos are checked for validity and duration; other media types go straight to the
        // similarity check.
        if (media.type == MediaType.VIDEO) {
            if (media.isInvalidClip()) {
                emitEffect { Idle }
                return false
            }

            // Duration is divided by 1000 before the comparison, so the limit is in units 1000
            // times larger than duration's.
            if (media.duration / 1000 > FacebookMediaConfig.ALLOW_CLIP_MAX_DURATION_TIME) {
                emitEffect { Refresh }
                return false
            }
        }

        // Picking a clip that is already selected, or similar to one, deselects it, which makes a
        // repeated tap a toggle.
        if (ucc().containsSimilar(media)) {
            removeClip(media)
            return false
        }
        val result = checkClipLimit(media)
        if (result.isFailed) {
            emitEffect { ClipLimitReached(result) }
            // The effect shows the limit result; removeClip then republishes the unchanged list so
            // the UI drops the pending pick.
            removeClip(media)
            return false
        }

        val isSelected = ucc().add(media)
        return if (isSelected) {
            selectedClipsFlow.value = ucc().clips().values.toList()
            true
        } else {
            // If ucc refuses the clip it is removed again so ucc and selectedClipsFlow stay in
            // step.
            removeClip(media)
            false
        }
    }

    fun removeClip(media: Media) {
        ucc().remove(media)
        selectedClipsFlow.value = ucc().clips().values.toList()
    }

    fun clearSelection(onBackPressed: () -> Unit) {
        // Clears the ucc clips map directly without republishing selectedClipsFlow, then runs the
        // callback.
        ucc().clips().clear()
        onBackPressed()
    }

    fun handleCarouselResult(intent: Intent?) {
        // A null intent, missing extras or missing key each yield an empty list.
        val selectedClips = intent?.extras?.getParcelableArrayList<Media>("to_select_clip_list")?.toList().orEmpty()
        val deselectedClips = intent?.extras?.getParcelableArrayList<Media>("to_unselect_clip_list")?.toList().orEmpty()

        // Deselections are applied before selections, so a clip found in both lists is re-added
        // only if the later loop accepts it.
        deselectedClips.forEach {
            ucc().remove(it)
        }
        for (media in selectedClips) {
            if (ucc().containsSimilar(media)) {
                ucc().remove(media)
            } else {
                val result = checkClipLimit(media)
                if (result.isFailed) {
                    emitEffect { ClipLimitReached(result) }
                    ucc().remove(media)
                    // The first limit failure stops the loop: with three clips to select and a
                    // failure on the second, the first stays added and the third is never looked
                    // at.
                    break
                }
                val isSelected = ucc().add(media)
                if (!isSelected) {
                    ucc().remove(media)
                }
            }
        }
        // Published once after the whole batch rather than per clip.
        selectedClipsFlow.value = ucc().clips().values.toList()
    }

    fun onMediaSelected(mediaToBeSelected: Media) {
        // The Boolean result of selectClip is ignored here.
        selectClip(mediaToBeSelected)
    }

    fun finalizeSelection() {
        when (val type = ucc().flowType()) {
            EditorFlowType.CLIPS_TO_EDITOR,
            EditorFlowType.SONG_COVER_CLIPS_TO_EDITOR -> {
                (ucc().metadata().preselectedMusic)?.let { music ->
                    ucc().audio()[music.id] = music
                }

                processDraft()
            }
            EditorFlowType.MUSIC_TO_CLIPS_TO_EDITOR,
            EditorFlowType.TO_EDITOR,
            EditorFlowType.EDITOR_TO_CLIPS -> {
                processDraft()
            }
            EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR -> {
                // Nothing is emitted while no clips are selected, so the screen stays open.
                if (ucc().selectedClips().isEmpty()) return
                emitEffect { Dismiss }
            }
            else -> {
                // Unknown flow types are only recorded to Crashlytics; no effect is emitted.
                FirebaseCrashlytics.getInstance().recordException(Throwable("invalid ucc flow: $type"))
            }
        }
    }

}
