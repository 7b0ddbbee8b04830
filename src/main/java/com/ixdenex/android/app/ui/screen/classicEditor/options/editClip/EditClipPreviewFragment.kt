/*
 * Shows the selected editor clip in a zoomable media view and keeps music playback in step with
 * it. It observes activity-scoped view models: each clip selection updates the view and, when
 * playWhenReady is set, starts the music at that clip's offset, while clearing the selected audio
 * clip stops the music. When the zoom engine goes idle, the view's current matrix, scale and rect
 * are copied into the clip and sent back as a ClipUpdated action. The cached clip field decides
 * whether the view reloads media or keeps what it shows, and it is replaced at the end of each
 * view update.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.editClip

import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ixdenex.android.app.data.editor.EditorMusicViewModel
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment2
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel
import com.ixdenex.android.app.ui.screen.camera.ClipSelectionState
import databinding.FragmentEditClipPreviewBinding
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.otaliastudios.zoom.ZoomEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditClipPreviewFragment : BaseFragment2<FragmentEditClipPreviewBinding>() {

    /**
     * Scoped to the activity, so selection and playback state are shared with other fragments of
     * the same activity.
     */
    private val classicEditorViewModel: ClassicEditorViewModel by activityViewModels()
    private val editorMusicViewModel: EditorMusicViewModel by activityViewModels()

    /**
     * Last clip handed to the view, matched by id in updatePlaybackView; it is null after
     * releasePlayback, which makes resumePlayback a no-op and fails the require-play condition.
     */
    private var clip: Clip? = null

    private var aspectRatio = Media.AspectRatio.PORTRAIT

    companion object {
        val TAG: String = javaClass.name
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditClipPreviewBinding
        get() = FragmentEditClipPreviewBinding::inflate

    private fun observeViewModels() {
        classicEditorViewModel.let {
            it.getAspectRatio().observe(viewLifecycleOwner) { ratio ->
                ratio?.let {
                    aspectRatio = ratio.aspectRatio
                }
            }

            it.clipSelection.observe(viewLifecycleOwner) { selectionState ->
                onPlaybackStateChanged(selectionState)
            }
        }

        editorMusicViewModel.let {
            it.selectedClipLiveData.observe(viewLifecycleOwner) { audioClip ->
                onAudioClipChanged(it, audioClip)
            }
        }
    }

    private fun onPlaybackStateChanged(selectionState: ClipSelectionState?) {
        selectionState ?: return

        // A selection without a clip is ignored; otherwise the rest of this method works on a
        // clone.
        val clip = selectionState.clip?.clone() ?: return

        // The update is launched on Dispatchers.Main rather than run immediately, so it is posted
        // and runs after playClip below has started the music.
        updatePlaybackView(clip, selectionState.playWhenReady)

        if (selectionState.playWhenReady) {
            playClip(clip)
        }
    }

    private fun onAudioClipChanged(viewModel: EditorMusicViewModel, clip: AudioClip?) {
        if (clip == null) {
            viewModel.stopPlayback()
        }
    }

    private fun playClip(clip: Clip) {
        editorMusicViewModel.playFrom(
            offsetMillis = clip.assignedDuration,
            trackPosition = classicEditorViewModel.clips.value?.indexOfFirst {
                it.id == clip.id
            }?.let { clipIndex ->
                // The first clip plays the music from its beginning; later clips start at
                // the offset of their frame.
                if (clipIndex == 0) {
                    0
                } else {
                    classicEditorViewModel.clipRanges.getOrNull(clipIndex)?.first ?: 0
                }
            } ?: 0
        )
    }

    /**
     * Runs after each gesture settles and records the view's current transform as a new clip;
     * nothing happens while no clip is cached.
     */
    private fun applyClipMatrix(clip: Clip?) {
        clip ?: return
        val scaleMatrix = binding.zoomableMediaView.matrixFloatArray
        val displayRect = binding.zoomableMediaView.editorRect

        val updatedClip = clip.copy(
            scaleMatrix = scaleMatrix,
            scaleValue = binding.zoomableMediaView.scale,
            redundantYSpace = binding.zoomableMediaView.redundantYSpace,
            redundantXSpace = binding.zoomableMediaView.redundantXSpace,
            scaleRect = displayRect,
        )

        // The unchanged clip is passed as oldClip alongside the copy, so the action carries both
        // versions.
        classicEditorViewModel.trigger(
            EditClipAction.ClipUpdated(
                oldClip = clip,
                newClip = updatedClip
            )
        )
    }

    private fun updatePlaybackView(
        clip: Clip,
        playWhenReady: Boolean,
    ): Job = lifecycleScope.launch(Dispatchers.Main) {
        timber.log.Timber.Forest.e("Update Playback View")
        // For images, reselecting the same id skips setImage so the current zoom is not reset.
        if (clip.media.type == MediaType.IMAGE) {
            // Checking if previous clip has same id. If it's same don't reset image.
            if (this@EditClipPreviewFragment.clip?.id != clip.id) {
                binding.zoomableMediaView.setImage(
                    url = clip.localSanitizedCopyOrStandardUrl,
                    matrixArray = clip.scaleMatrix
                )
            }
        } else {
            val startTime = clip.startTime
            // E.g. startTime 2000 and assignedDuration 5000 give endTime 7000.
            val endTime = startTime + clip.assignedDuration
            clip.localSanitizedCopyOrStandardUrl?.let { path ->
                // Here we check if it's same id of clip that we just played that means, we have to
                // keep going without setup video view again.
                if (this@EditClipPreviewFragment.clip?.id == clip.id) {
                    // Only the range and mute flag are passed here, with no matrix or play flag.
                    binding.zoomableMediaView.loadMedia(
                        url = path,
                        startTimeMillis = startTime,
                        endTimeMillis = endTime,
                        muted = clip.muted
                    )
                } else {
                    // A different clip gets its stored matrix and is played only if playWhenReady
                    // is set.
                    binding.zoomableMediaView.playMedia(
                        url = path,
                        startTimeMillis = clip.startTime,
                        endTimeMillis = endTime,
                        matrixArray = clip.scaleMatrix,
                        muted = clip.muted,
                        play = playWhenReady
                    )
                }
            }
        }
        // Stored only after the id checks above, so they compare against the previously shown
        // clip.
        this@EditClipPreviewFragment.clip = clip
        // Runs in lifecycleScope, so playbackLocked is cleared 600 ms after the update unless the
        // lifecycle is destroyed first.
        lifecycleScope.launch {
            delay(600)
            classicEditorViewModel.playbackLocked.value = false
        }
    }

    /**
     * Clearing clipSelection makes onPlaybackStateChanged return early, and -1 marks that no clip
     * index is selected.
     */
    fun releasePlayback() {
        editorMusicViewModel.stopPlayback()
        classicEditorViewModel.selectedClipIndex = -1
        classicEditorViewModel.clipSelection.value = null
        clip = null
    }

    fun resumePlayback() {
        clip?.let { clip ->
            timber.log.Timber.Forest.e("Resume Playing")
            binding.zoomableMediaView.setPlaying(true)
            playClip(clip)
        }
    }

    fun stopPlayback() {
        timber.log.Timber.Forest.e("Stop Playing")
        binding.zoomableMediaView.setPlaying(false)
        editorMusicViewModel.stopPlayback()
    }

    /**
     * Music stops on every pause; onResume restarts it only under the checks below.
     */
    override fun onPause() {
        super.onPause()
        editorMusicViewModel.stopPlayback()
    }

    override fun onResume() {
        super.onResume()

        if (!classicEditorViewModel.isReady()) return

        // Same condition the view is given in setRequirePlayCondition, so music and video resume
        // together.
        if (classicEditorViewModel.maxDuration == 18) {
            clip?.let { playClip(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses confirm the editor changes; the callback is tied to the view lifecycle, so
        // it is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            classicEditorViewModel.confirmEditorChanges()
        }

        binding.zoomableMediaView.setLifecycle(lifecycle)
        binding.zoomableMediaView.setRequirePlayCondition {
            classicEditorViewModel.maxDuration == 18 &&
                classicEditorViewModel.isReady() &&
                clip != null
        }

        // onIdle fires once zooming or panning stops, so the clip is updated once per gesture
        // rather than on every onUpdate frame.
        binding.zoomableMediaView.engine.addListener(object : ZoomEngine.Listener {
            override fun onIdle(engine: ZoomEngine) {
                applyClipMatrix(clip)
            }

            override fun onUpdate(engine: ZoomEngine, matrix: Matrix) {}
        })

        // Observers are registered after the view and zoom listener are set up, so the first
        // delivered values find the view ready.
        observeViewModels()
    }
}
