/*
 * Shows a preview of the clip being edited and drives a media view from editor managers shared
 * through the activity-scoped EditorViewModel. On view creation it sets the view's aspect ratio
 * from the size manager and mirrors the view's playback state into the time label, the play/pause
 * icons and the playback provider. It also applies Refresh, Stop and Destroy actions from that
 * provider to the view. initiateFlowCollection then merges trimming, music, timeline and duration
 * state into TrimMediaPreviewProps and loads each result into the view. Play and pause taps set
 * play-when-ready to opposite values on this view and the preview manager, and onVisibilityChanged
 * pauses both when hidden.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics.Analytics
import analytics.editor.VideoEditorEvent
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.data.util.formatSecondsAsMinutesSeconds
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipsUiState
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipAction
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.PlaybackState
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import app.ui.binding.EditClipPreviewBinding

class EditClipPreviewFragment : BaseMVVMFragment<EditClipPreviewBinding>() {

    companion object {
        const val DEFAULT_CLIP_LIMIT: Int = 8
    }

    /**
     * Cached from the latest props and read by the play condition and clipDuration, so until props
     * arrive the view may not play and the total time shows 0.
     */
    private var clip: Clip? = null
    private var audioClip: AudioClip? = null

    private val editorViewModel: EditorViewModel by activityViewModels()

    /**
     * Lazy, so the activity-scoped view model is first touched on use, after the fragment is
     * attached.
     */
    private val playbackManager by lazy { editorViewModel.editClipManager.playbackProvider }
    private var playRequested = false

    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> EditClipPreviewBinding
        get() = EditClipPreviewBinding::inflate

    @SuppressLint("SetTextI18n")
    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mediaView.setLifecycle(lifecycle)
        // Playback is allowed only once a clip has been loaded; onVisibilityChanged later replaces
        // this condition.
        binding.mediaView.setRequirePlayCondition { clip != null }
        binding.mediaView.setLoop(false)

        // Apply the selected aspect ratio to the preview
        val sizeFlow = editorViewModel.sizeManager.uiState
        val sizeOwner = viewLifecycleOwner
        val sizeContext = Dispatchers.Main + editorViewModel.coroutineConfig.context
        // Collection starts on Default, but each UI change is launched on Main plus the view
        // model's coroutine context; repeatOnLifecycle stops collecting below STARTED and restarts
        // on return.
        sizeOwner.lifecycleScope.launch(Dispatchers.Default) {
            sizeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                sizeFlow.collect { state ->
                    launch(sizeContext) {
                        val params = binding.mediaView.layoutParams as ConstraintLayout.LayoutParams
                        params.dimensionRatio = state.selectedSize.ratioString
                        // The params are assigned back so the changed dimensionRatio takes effect
                        // in the ConstraintLayout.
                        binding.mediaView.layoutParams = params
                    }
                }
            }
        }
        // Set play button
        // Setup playback timestamp
        val playbackFlow = binding.mediaView.playbackState
        val playbackOwner = viewLifecycleOwner
        val playbackContext = Dispatchers.Main + editorViewModel.coroutineConfig.context
        playbackOwner.lifecycleScope.launch(Dispatchers.Default) {
            playbackOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                playbackFlow.collect { playbackState ->
                    launch(playbackContext) {
                        // Label is elapsed over total seconds; for an image clip the total is
                        // always 30 whatever the playback duration.
                        binding.durationText.text =
                            "${formatProgress(playbackState.duration.seconds)}/${formatProgress(clipDuration)}"
                        playbackManager.setPlaybackState(playbackState)
                        // States that are neither NotPlaying nor Playing hide both icons.
                        binding.ivPlay.isVisible = playbackState is PlaybackState.NotPlaying
                        binding.ivPause.isVisible = playbackState is PlaybackState.Playing
                    }
                }
            }
        }
        // Listen to external events
        val actionFlow = playbackManager.action
        val actionOwner = viewLifecycleOwner
        actionOwner.lifecycleScope.launch(Dispatchers.Default) {
            actionOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null actions are skipped, and collectLatest cancels the pending UI launch of an
                // older action when a newer one arrives.
                actionFlow.filterNotNull().collectLatest { action ->
                    launch(Dispatchers.Main) {
                        when (action) {
                            is EditClipAction.Refresh -> {
                                val currentDuration = formatProgress(action.timestamp.seconds)
                                val totalDuration = formatProgress(clipDuration)
                                binding.durationText.text = "$currentDuration/$totalDuration"
                                // The label is set right away rather than waiting for the view to
                                // report the new position; exactSeek is passed through unchanged.
                                binding.mediaView.seekTo(action.timestamp, action.exactSeek)
                            }
                            EditClipAction.Stop -> {
                                binding.mediaView.setPlayWhenReady(false)
                            }
                            is EditClipAction.Destroy -> binding.mediaView.stop()
                        }
                    }
                }
            }
        }
        binding.ivPlay.setOnClickListener(::onPlayClicked)
        binding.ivPause.setOnClickListener(::onPauseClicked)

        initiateFlowCollection()
    }

    private fun initiateFlowCollection() {
        // Drops timeline states with no highlighted clip or no ranges; stateIn shares one upstream
        // in the view model scope, and until a state passes the filter, combine receives the
        // default ClipsUiState().
        val clipsBubbleFlow = editorViewModel.timelineManager.clipsFlow
            .filter { it.highlightedIndex != -1 && it.durationRangeList.isNotEmpty() }
            .stateIn(
                scope = editorViewModel.scope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = ClipsUiState()
            )
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The cursor is the start of the highlighted clip's range; if trimmingUiState.index has no
                // matching range, it falls back to the clip's position on the Ixdenex.
                combine(
                    editorViewModel.editClipManager.trimmingUiState,
                    editorViewModel.musicManager.uiState,
                    clipsBubbleFlow,
                    editorViewModel.durationManager.durationState
                ) { trimmingUiState, musicUiState, clipsUiState, durationUiState ->
                    TrimMediaPreviewProps(
                        clip = trimmingUiState.clip,
                        audioClip = musicUiState.selectedMusic,
                        startOfClipPositionMsOnIxdenex = trimmingUiState.positionMsOnIxdenex,
                        cursorPositionMsOnIxdenex = clipsUiState.durationRangeList
                            .getOrNull(trimmingUiState.index)
                            ?.start?.toLong() ?: trimmingUiState.positionMsOnIxdenex,
                        maximumAudioDuration = durationUiState.selectedDuration.toLong(),
                        lastUpdatedTime = trimmingUiState.lastUpdatedTime
                    )
                }.collectLatest {
                    // Fields are set before loadClip so the play condition and clipDuration
                    // already match the new clip.
                    clip = it.clip
                    audioClip = it.audioClip
                    binding.mediaView.loadClip(it, playWhenReady = false, forceRestart = false)
                }
            }
        }
    }

    private fun onPlayClicked(view: View) {
        // Playing here tells the preview manager not to play, so the two players are not both
        // asked to play.
        editorViewModel.previewManager.setPlayWhenReady(false)
        binding.mediaView.setPlayWhenReady(true)
        Analytics.getEventTrackers().track(VideoEditorEvent.PlayVideoEvent)
        playRequested = false
    }

    private fun onPauseClicked(view: View) {
        // Pausing here turns play-when-ready back on for the preview manager.
        editorViewModel.previewManager.setPlayWhenReady(true)
        binding.mediaView.setPlayWhenReady(false)
        playRequested = true
    }

    private fun formatProgress(progress: Long): String =
        progress.formatSecondsAsMinutesSeconds()

    /**
     * Seconds used as the label's total: an image clip gives 30, a video gives mediaDuration in
     * seconds (e.g. 95), and no clip gives 0.
     */
    private val clipDuration: Long get() = clip?.run { if (isImage()) 30L else mediaDuration.seconds } ?: 0L

    /**
     * When hidden, pauses the view and clears the preview manager's play flag; in either case the
     * new play condition allows play only while visible and while the preview manager is not set
     * to play, and it no longer checks that a clip is loaded.
     */
    fun onVisibilityChanged(hidden: Boolean) {
        if (hidden) {
            binding.mediaView.pause()
            editorViewModel.previewManager.setPlayWhenReady(false)
        }
        binding.mediaView.setRequirePlayCondition {
            !hidden && !editorViewModel.previewManager.isPlayWhenReady
        }
    }
}
