/*
 * Runs the full-screen editor for one selected clip. It previews the clip, using a Glide-loaded
 * bitmap for images or a looping ExoPlayer for videos, and shows a frame-strip trimmer and the
 * waveform of the chosen music. Apply, mute, delete, reset, duplicate and range edits go to the
 * activity-scoped view models. A new selection arrives through editorViewModel.selectedClip; its
 * observer switches the preview, restarts the music at the clip's offset and has
 * SelectedClipThumbnailLoader extract trimmer frames on an AsyncTask, whose results are applied
 * only if the clip id still matches. A Handler message with what 1000 polls every 50 ms and seeks
 * back to the clip start so the trimmed range loops. Before the preview switches clips or closes,
 * the current zoom state is written back into the clip.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.view.doOnLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.EditorMusicViewModel
import com.ixdenex.android.app.data.media.audio.metadata.AudioWaveform
import com.ixdenex.android.app.data.util.uiThreadExecutor
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment
import com.ixdenex.android.app.ui.common.util.disableTemporarily
import com.ixdenex.android.app.ui.common.widgets.LMImageButton
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.invisible
import com.ixdenex.android.app.ui.common.widgets.loadAlertView
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.app.ui.screen.camera.widget.ClipListView
import com.ixdenex.android.app.ui.screen.editor.NewClipFrameRangeSlider
import com.ixdenex.android.app.util.clamp
import com.ixdenex.android.databinding.FragmentEditClipBinding
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.toEditorRect
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.player.util.createExoPlayer
import com.ixdenex.android.player.util.getUserAgent

import viewbinding.viewBinding
import storage.FileManager
import frames.FrameLoadCallback
import frames.DefaultFrameLoader
import frames.FrameLoader
import timber.log.Timber

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives callbacks from three sources: finished range edits from the trimmer, taps from the clip
 * list, and its own loop messages from the Handler.
 */
class EditClipFragment : BaseFragment(), NewClipFrameRangeSlider.TimeRangeEditListener,
    ClipListView.OnClipSelectedListener, Handler.Callback {
    companion object {
        /**
         * Because this is read inside the companion object, javaClass here is the companion's
         * class.
         */
        val tag: String = javaClass.name

        /**
         * Extracts trimmer frames for one clip off the main thread. params[0] is the media path or
         * URL, and the loader reports completion or error to the callback.
         */
        class FrameExtractTask(
            private val frameLoader: FrameLoader,
            private val clip: Clip?,
            private val frameWidth: Int,
            private val frameHeight: Int,
            private val callback: FrameLoadCallback,
            private val imageDuration: Float
        ) :
            AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                // A null clip or an empty params array ends the task without extracting anything
                // or invoking the callback.
                clip?.let { safeClip ->
                    if (params.isEmpty()) return null
                    // Images have no length of their own, so the caller's duration in seconds is
                    // used. Video durations are converted from milliseconds to seconds.
                    val clipDuration: Float = if (safeClip.media.type == MediaType.IMAGE) {
                        imageDuration
                    } else {
                        safeClip.media.duration / 1000.0f
                    }
                    // The frame count is half the duration in seconds, rounded and kept between 6
                    // and 10. For example, 4 s gives 2 and so 6 frames, 15 s gives 7.5 rounded to
                    // 8 frames, and 40 s gives 20 and so 10 frames.
                    frameLoader.extractFrames(
                        safeClip.id.toString(),
                        params[0]!!,
                        frameWidth,
                        frameHeight,
                        clamp((clipDuration / 2.0f).roundToInt(), 6, 10),
                        callback
                    )
                }
                return null
            }
        }
    }

    private val binding: FragmentEditClipBinding by viewBinding(FragmentEditClipBinding::bind)

    /**
     * Both view models are activity-scoped, so the clip list, the selection and the music playback
     * are shared with the screens hosting this fragment.
     */
    private val editorViewModel: EditorViewModel by activityViewModels()
    private val editorMusicViewModel: EditorMusicViewModel by activityViewModels()

    /**
     * Built with this fragment as its callback on the constructing thread's looper; the only
     * message it handles is the what-1000 loop tick.
     */
    private val handler = Handler(this)

    /**
     * Created in onCreate and released in onDestroy, so every view callback in between can use it
     * directly.
     */
    private lateinit var exoPlayer: ExoPlayer

    private lateinit var fileManager: FileManager
    /**
     * Created in onViewCreated before observeViewModels runs, because the selectedClip observer
     * reads its clipId.
     */
    private lateinit var thumbnailLoader: SelectedClipThumbnailLoader

    /**
     * Built once with the app user agent; updateVideoSource wraps it in a new progressive media
     * source for each video clip.
     */
    private lateinit var factory: DefaultDataSourceFactory
    /**
     * The clip currently in the preview. updatePlaybackView compares its id against each emitted
     * clip to tell a new selection from a repeated one.
     */
    private var selectedClip: Clip? = null
    /**
     * Mirrors the mute icon, and is reloaded from clip.muted whenever a different video clip is
     * shown.
     */
    private var isMuted: Boolean = false
    /**
     * The volume restored when a clip is unmuted.
     */
    private var defaultVolume: Float = 1f

    /**
     * Assigned only once; setActionListener ignores later listeners.
     */
    private var actionListener: ActionListener? = null

    /**
     * onDismiss asks the host to close this editor. onBack is reached only through the music
     * panel, whose listener is removed once a music clip exists.
     */
    interface ActionListener {
        fun onDismiss()
        fun onBack()
    }

    /**
     * Back is always consumed: it clears the selected index and asks the host to dismiss.
     */
    override fun onBackPressed(): Boolean {
        editorViewModel.selectClipAt(-1)
        actionListener?.onDismiss()
        return true
    }

    fun setActionListener(listener: ActionListener) {
        if (actionListener == null) {
            actionListener = listener
        }
    }

    override fun onEditStarted(component: NewClipFrameRangeSlider.Component) {
    }

    /**
     * Only the finished edit is pushed to the view model, so dragging does not update it on every
     * move.
     */
    override fun onEditFinished(component: NewClipFrameRangeSlider.Component, clip: Clip) {
        editorViewModel.updateClipRange(clip)
    }

    /**
     * Message 1000 is the loop tick. When the player reaches startTime plus assignedDuration, it
     * seeks back to startTime; for example, with a start of 2000 and a duration of 5000, any
     * position at or past 7000 seeks back to 2000. Returning true marks every message as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1000 -> {
                selectedClip?.let { clip ->
                    if (exoPlayer.currentPosition >= (clip.startTime + (selectedClip?.assignedDuration
                            ?: 0L))
                    ) {
                        val startPos = selectedClip?.startTime ?: 0L
                        Timber.e("seekTo: $startPos")
                        exoPlayer.seekTo(startPos)
                        exoPlayer.setPlayWhenReady(true)
                    }
                    // The tick is reposted only inside the let block, so the 50 ms polling chain
                    // ends once selectedClip becomes null.
                    handler.sendEmptyMessageDelayed(1000, 50)
                }
            }
            else -> {
            }
        }
        return true
    }

    /**
     * The player and data source factory are created here rather than with the view, so they live
     * until onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileManager = FileManager(requireContext())
        exoPlayer = createExoPlayer(requireContext())
        val userAgent = getUserAgent(requireContext())
        factory = DefaultDataSourceFactory(requireContext(), userAgent, null)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The clip list follows the shared selection and reads clips from the same editor view
        // model.
        val view = inflater.inflate(R.layout.fragment_edit_clip, container, false)
        val clipListView = view.findViewById<ClipListView>(R.id.clip_list_view)
        clipListView.setObserveSelectedClip(true)
        clipListView.setViewModel(editorViewModel)
        return view
    }

    /**
     * Releases the player and stops the music. It then clears both the selected index and the
     * selectedClip LiveData, so other observers of the shared view model see no selection.
     */
    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.setPlayWhenReady(false)
        exoPlayer.release()
        editorMusicViewModel.stopPlayback()
        editorViewModel.selectClipAt(-1)
        editorViewModel.selectedClip.setValue(null)
        selectedClip = null
    }

    /**
     * Pauses video and music together; onResume restarts both.
     */
    override fun onPause() {
        super.onPause()
        exoPlayer.setPlayWhenReady(false)
        editorMusicViewModel.stopPlayback()
    }

    /**
     * Playback resumes from the clip's start rather than the paused position. The music restarts
     * at the clip's offset and the loop tick is started again.
     */
    override fun onResume() {
        super.onResume()
        exoPlayer.setPlayWhenReady(true)
        exoPlayer.seekTo(selectedClip?.startTime ?: 0L)

        selectedClip?.let { updateClipIndex(it, editorViewModel.clips.value) }
        handler.sendEmptyMessage(1000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached in a posted runnable, so it happens on a later main-loop turn than
        // onViewCreated.
        binding.playerView.post {
            binding.playerView.setPlayer(exoPlayer)
        }
        // Apply first saves the preview's zoom state into the clip, then pauses playback, shows
        // progress and hands the clip to the view model. The progress dialog is later closed by
        // the editorReady, savedPath or errorEvent observer.
        binding.buttonApply.setOnClickListener {
            updateSelectedClipState(selectedClip)
            val selectedClipNow = selectedClip
            if (selectedClipNow != null) {
                it.disableTemporarily()
                exoPlayer.setPlayWhenReady(false)
                showProgressDialog()
                editorMusicViewModel.stopPlayback()
                editorViewModel.applyClip(selectedClipNow, requireContext())
            }
        }

        binding.iconAudioState.setOnClickListener {
            if (selectedClip == null) return@setOnClickListener
            // The flag flips, and the icon is set to show the new state.
            isMuted = if (isMuted) {
                (it as LMImageButton).setImageResource(R.drawable.ic_icon_full_screen_editor_unmute)
                false
            } else {
                (it as LMImageButton).setImageResource(R.drawable.ic_icon_full_screen_editor_mute)
                true
            }
            // applyVolume sets the player volume and also records the mute flag on the clip in the
            // view model.
            applyVolume(isMuted)
            selectedClip?.let { clip ->
                editorViewModel.updateClipMuted(clip, isMuted)
            }
        }

        // Close saves the zoom state before clearing the selection, so the clip keeps the framing
        // the user set.
        binding.buttonClose.setOnClickListener {
            exoPlayer.setPlayWhenReady(false)
            editorMusicViewModel.stopPlayback()
            updateSelectedClipState(selectedClip)
            editorViewModel.selectClipAt(-1)
            actionListener?.onDismiss()
        }

        // This button is enabled only while there are at least two clips (see the clips observer).
        binding.buttonDelete.setOnClickListener {
            selectedClip?.let { editorViewModel.deleteClip(it) }
        }

        binding.buttonReset.setOnClickListener {
            selectedClip?.let {
                // stopPlayback here resets the zoom of both preview views before the view model
                // resets the clip.
                stopPlayback()
                editorViewModel.resetClip(it)
            }
        }

        binding.buttonDuplicate.setOnClickListener {
            selectedClip?.let { editorViewModel.duplicateClip(it) }
        }

        // This listener is replaced with null in the music observer once a music clip is selected.
        binding.panelMusic.setOnClickListener {
            actionListener?.onBack()
        }

        // Selecting the label is what lets a marquee-ellipsized TextView scroll its text.
        binding.labelMusicTitle.setSelected(true)

        // Extracted frames are written under fileManager.frameDirectory.
        thumbnailLoader = SelectedClipThumbnailLoader(
            binding.clipTrimmer,
            binding.progressClipThumbnailLoading,
            DefaultFrameLoader(fileManager, fileManager.frameDirectory)
        )
        binding.clipTrimmer.setTimeRangeEditListener(this)
        observeViewModels()
    }

    /**
     * Choosing the clip that is already selected works as a toggle and dismisses the editor; any
     * other clip becomes the new selection. Two nulls also compare equal and dismiss.
     */
    override fun onClipSelected(index: Int, clip: Clip?) {
        if (clip?.id == selectedClip?.id) {
            editorViewModel.selectClipAt(-1)
            actionListener?.onDismiss()
        } else {
            editorViewModel.selectedClip.setValue(clip)
        }
    }

    /**
     * Unlike onClipSelected, a tap always selects and never toggles.
     */
    override fun onClipTapped(clip: Clip?) {
        editorViewModel.selectedClip.setValue(clip)
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so all of them stop when the view is
     * destroyed.
     */
    private fun observeViewModels() {
        editorMusicViewModel.selectedClipLiveData.observe(viewLifecycleOwner, Observer { clip: AudioClip? ->
            if (clip != null) {
                binding.apply {
                    panelMusic.setOnClickListener(null)
                    // Shows "Artist - Title", or only the title when the artist is blank; a
                    // missing title becomes an empty string.
                    labelMusicTitle.text =
                        if (clip.music.artistName.isNullOrBlank()) clip.music.title
                            ?: "" else "${clip.music.artistName} - ${clip.music.title ?: ""}"
                    musicWaveView.apply {
                        visible()
                    }.also { wave ->
                        wave.setWaveformData(
                            AudioWaveform().apply {
                                setNumFrames(clip.numFrames)
                                setFrameGains(clip.frameGains)
                                setDuration(clip.duration)
                            }
                        )
                        wave.scrolledX = calculateWaveScrollX(clip)
                        // The scroll waits for doOnLayout, so smoothScrollTo runs only once the
                        // wave view has been measured.
                        wave.doOnLayout {
                            waveScrollView.smoothScrollTo(wave.scrolledX, 0)
                        }
                    }
                    dummyWaveView.gone()
                }
            } else {
                binding.apply {
                    // With no music clip, an animated placeholder wave is shown. The real waveform
                    // is made invisible, so it keeps its space.
                    dummyWaveView.apply { visible() }.also { loader ->
                        loader.animateWave()
                    }
                    musicWaveView.invisible()
                }
            }
        })
        editorViewModel.selectedClip.observe(viewLifecycleOwner, Observer { selected ->
            val clip = selected?.clone()
            if (clip != null) {
                updatePlaybackView(clip)
                updateClipIndex(clip, editorViewModel.clips.value)
                // Frames are extracted again only when the id differs from the loader's last clip.
                // A repeated emission of the same clip, such as after a range update, refreshes
                // only the maximum and the slider.
                if (thumbnailLoader.clipId != clip.id) {
                    binding.clipTrimmer.clearFrames()
                    updateTrimmerMax(clip)
                    binding.clipTrimmer.setClip(clip, true)
                    binding.clipTrimmer.setFrameColor(R.color.music_trimmer_border_color)
                    thumbnailLoader.clipId = clip.id
                    thumbnailLoader.load(clip)
                } else {
                    updateTrimmerMax(clip)
                    binding.clipTrimmer.setClip(clip, true)
                }
            } else {
                // A null selection empties the trimmer and closes the editor.
                binding.clipTrimmer.setMaxValue(0L)
                binding.clipTrimmer.clearFrames()
                editorViewModel.selectClipAt(-1)
                actionListener?.onDismiss()
            }
        })
        editorViewModel.editorReady.observe(viewLifecycleOwner, Observer { isReady ->
            if (isReady == true) {
                // editorReady true means the apply has finished, so progress is closed and the
                // editor is dismissed.
                lifecycleScope.launch {
                    dismissProgressDialog()
                    editorViewModel.selectClipAt(-1)
                    actionListener?.onDismiss()
                }
            }
        })
        // A non-null saved path closes progress and clears the selection, but unlike editorReady
        // it does not call onDismiss.
        editorViewModel.savedPath.observe(viewLifecycleOwner, Observer { videoPath ->
            lifecycleScope.launch {
                if (videoPath != null) {
                    dismissProgressDialog()
                    editorViewModel.selectClipAt(-1)
                }
            }
        })

        editorViewModel.clips.observe(viewLifecycleOwner, Observer {
            binding.clipTrimmer.invalidate()
            // The delete button is enabled only when there are two or more clips, so the last clip
            // cannot be deleted.
            binding.buttonDelete.isEnabled = it != null && it.isNotEmpty() && it.size > 1
        })
        // The error is recorded with Crashlytics and an alert is shown if the fragment is
        // attached. The event is then reset to null, so LiveData does not deliver it again to a
        // new observer.
        editorViewModel.errorEvent.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                FirebaseCrashlytics.getInstance().recordException(error)
                context?.let {
                    it.loadAlertView(resources.getString(R.string.message_error_local))
                }
                editorViewModel.errorEvent.value = null
                dismissProgressDialog()
            }
        })
    }

    /**
     * Starts the music at the clip's offset in the timeline. A null list gives index 0 and offset
     * 0. A clip that is not found gives index -1, where getOrNull returns null and the offset is
     * again 0. For example, a clip at index 2 whose clipRanges entry starts at 8000 plays from
     * 8000.
     */
    private fun updateClipIndex(clip: Clip, clips: List<Clip>?) {
        val idx = clips?.indexOfFirst { it.id == clip.id } ?: 0
        var start = 0
        if (idx != 0) {
            start = editorViewModel.clipRanges.getOrNull(idx)?.first ?: 0
        }
        editorMusicViewModel.playFrom(clip.assignedDuration, start)
    }

    /**
     * Despite its name, this only resets the zoom of the zoom layout and the image view. Any error
     * is printed and swallowed.
     */
    private fun stopPlayback() {
        try {
            binding.zoomLayout.moveTo(1f, 0f, 0f, true)
            binding.imageView.resetZoom()
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * progress is startTime divided by duration plus 30000, and it is scaled by the drawable wave
     * width. For example, start 15000 and duration 120000 give 0.1; with contentWidth 1200,
     * drawOffset 50 and WAVE_WIDTH 50, the width is 1000 and the result is 100.
     */
    private fun calculateWaveScrollX(clip: AudioClip): Int {
        val progress =
            clip.startTime.toFloat() / (clip.duration.toFloat() + 30000)
        return (
                progress * 1.0f * (
                        binding.musicWaveView.contentWidth - 2 * binding.musicWaveView.drawOffset - 2 * binding.musicWaveView.WAVE_WIDTH
                        )
                ).roundToInt()
    }

    /**
     * The slider's maximum is the remaining project duration. A duration-locked clip gets its own
     * assigned duration added back, and the total is capped at 30000. For example, 8000 remaining
     * plus 5000 locked gives 13000, while 28000 plus 5000 is capped at 30000.
     */
    private fun updateTrimmerMax(clip: Clip?) {
        clip?.let { currentClip ->
            var maxDuration = editorViewModel.getRemainingDuration()
            if (currentClip.durationLocked) {
                maxDuration += currentClip.assignedDuration
            }
            if (maxDuration > 30000L) {
                maxDuration = 30000L
            }
            binding.clipTrimmer.setMaxValue(maxDuration)
        }
    }

    /**
     * Stores the current zoom and scale state of the preview in the clip
     */
    private fun updateSelectedClipState(clip: Clip?) {
        binding.run {
            // Image clips take their state from imageView, and video clips from playerView and the
            // zoom engine's matrix. A null clip returns before updateClipScale is called.
            if (clip?.media?.type == MediaType.IMAGE) {
                clip.scaleMatrix = imageView.scaledMatrixValues
                clip.scaleRect = imageView.scaledRect.toEditorRect
                clip.scaleValue = imageView.scale
                clip.redundantYSpace = imageView.verticalPadding
                clip.redundantXSpace = imageView.horizontalPadding
            } else if (clip != null) {
                clip.scaleMatrix = playerView.getMatrixValues(zoomLayout.engine.matrix)
                clip.scaleRect = playerView.getScaledRect().toEditorRect
                clip.scaleValue = playerView.saveScale
                clip.redundantYSpace = playerView.redundantYSpace
                clip.redundantXSpace = playerView.redundantXSpace
            } else {
                return // nothing to store without a clip
            }
            if (clip != null) {
                editorViewModel.updateClipScale(clip)
            }
        }
    }

    /**
     * Shows the given clip in the image or video preview
     */
    private fun updatePlaybackView(clip: Clip) {
        // The previous clip's zoom state is saved before selectedClip is replaced, because
        // updateSelectedClipState reads the views while they still show the old clip.
        lifecycleScope.launch {
            class BitmapTarget(
                private val viewBinding: FragmentEditClipBinding,
                private val targetClip: Clip
            ) : CustomTarget<Bitmap>() {
                /**
                 * Puts the loaded bitmap into imageView; clearing the load leaves the image in
                 * place.
                 */
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    viewBinding.imageView.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            }

            if (selectedClip?.id != clip.id) {
                updateSelectedClipState(selectedClip)
            }
            binding.apply {
                // For a newly selected image, video is paused and the mute icon hidden. The zoom
                // layout is hidden through alpha 0, so it stays laid out, and the image UI is
                // shown.
                if (clip.media.type == MediaType.IMAGE) {
                    if (selectedClip?.id != clip.id) {
                        exoPlayer.setPlayWhenReady(false)
                        iconAudioState.gone()
                        zoomLayout.alpha = 0f
                        imageThumbnail.setImageBitmap(null)
                        imageUi.visible()

                        Glide.with(imageView.context).asBitmap().load(clip.localSanitizedCopyOrStandardUrl)
                            .into(BitmapTarget(this, clip))
                        loadThumbnail(clip)
                    }
                } else {
                    // For video, the zoom layout is shown again even when the same clip is
                    // re-emitted.
                    zoomLayout.alpha = 1f

                    if (selectedClip?.id != clip.id) {
                        exoPlayer.setPlayWhenReady(false)
                        iconAudioState.visible()
                        imageThumbnail.setImageBitmap(null)
                        imageUi.gone()
                        loadThumbnail(clip)
                        // The player view stays transparent until updateVideoSource fades it in
                        // after a 700 ms delay.
                        playerView.alpha = 0f
                        updateVideoSource(clip)
                        isMuted = clip.muted
                        iconAudioState.setImageResource(
                            if (isMuted) {
                                R.drawable.ic_icon_full_screen_editor_mute
                            } else {
                                R.drawable.ic_icon_full_screen_editor_unmute
                            }
                        )
                    } else {
                        // For the same video clip, playback restarts from the possibly updated
                        // start and the loop tick is rescheduled.
                        exoPlayer.setPlayWhenReady(true)
                        exoPlayer.seekTo(clip.startTime)
                        selectedClip = clip
                        handler.sendEmptyMessageDelayed(1000, 50)
                    }
                }
                // Set in every branch to the latest emitted copy, so the next comparison and the
                // loop tick use the new values.
                selectedClip = clip
            }
        }
    }

    /**
     * Prepares the player and starts the loop tick, then reads the video's size so the zoom
     * content matches it. The starting values are only used if neither the try block nor the catch
     * block replaces them.
     */
    private fun updateVideoSource(clip: Clip) {
        var videoHeight = Resources.getSystem().displayMetrics.widthPixels
        var videoWidth = Resources.getSystem().displayMetrics.widthPixels * 16 / 9
        val metaRetriever = MediaMetadataRetriever()
        try {
            showProgressDialog()
            // The zoom engine is cleared before the new content, so the previous clip's zoom does
            // not carry over.
            binding.zoomLayout.engine.clear()
            binding.zoomLayout.engine.matrix.reset()

            val mediaSource = ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(clip.localSanitizedCopyOrStandardUrl)))
            exoPlayer.prepare(mediaSource)
            // The initial volume follows clip.muted, matching the mute icon set in
            // updatePlaybackView.
            exoPlayer.audioComponent?.setVolume(if (clip.muted) 0f else defaultVolume)
            exoPlayer.setPlayWhenReady(true)
            exoPlayer.seekTo(clip.startTime)
            handler.sendEmptyMessage(1000)

            metaRetriever.setDataSource(clip.localSanitizedCopyOrStandardUrl)

            // Check rotation
            val rotation = Integer.parseInt(
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            )
            videoWidth = Integer.parseInt(
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            )
            videoHeight = Integer.parseInt(
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            )

            // Video stored with a 90 or 270 degree rotation reports its dimensions before
            // rotation, so they are swapped; for example, 1920x1080 with rotation 90 becomes
            // 1080x1920.
            if (rotation == 90 || rotation == 270) { // flip height and width
                val temp = videoWidth
                videoWidth = videoHeight
                videoHeight = temp
            }
        } catch (error: Throwable) {
            error.printStackTrace()
            // If metadata cannot be read, a 9:16 portrait box is fitted to the screen. On a
            // 1080x2000 screen, the fitted height of 1920 fits, so the box is 1080x1920. On a
            // 1200x1920 screen, 2133 is too tall, so the width becomes 1920 * 9 / 16 = 1080.
            videoHeight = resources.displayMetrics.heightPixels
            videoWidth = resources.displayMetrics.widthPixels
            val fittedHeight = (videoWidth * 16 / 9.0f).toInt()
            if (fittedHeight > videoHeight) { // width larger than view
                videoWidth = (videoHeight * 9.0f / 16.0f).toInt()
            } else {
                videoHeight = fittedHeight
            }
        } finally {
            // Runs whether the metadata was read or the fallback was used: it sizes the zoom
            // content, fades in the player and restores the saved zoom.
            try {
                metaRetriever.release()
                binding.run {
                    val rotatedViewSize = playerView.calculateViewSize(
                        videoWidth,
                        videoHeight
                    )
                    playerView.animate()?.alpha(1f)?.setDuration(300)
                        ?.setStartDelay(700)?.start() // fade in media view

                    val maxScale = playerView.maxScale
                    zoomLayout.engine.setContentSize(rotatedViewSize[0], rotatedViewSize[1])

                    // Restore state
                    zoomLayout.setMaxZoom(maxScale, 0)
                    // An all-zero matrix means there is no saved zoom, so the view is reset to
                    // identity. Otherwise element 2 is passed as the zoom and elements 0 and 1,
                    // divided by it, as the x and y pan; for example, [200, 100, 2] gives zoom 2,
                    // x 100 and y 50.
                    val isDefaultScale = clip.scaleMatrix.all { it == 0f }
                    // Posted so the move happens after the new content size has been applied.
                    zoomLayout.post {
                        if (isDefaultScale) {
                            zoomLayout.moveTo(1f, 0f, 0f, false)
                        } else {
                            zoomLayout.moveTo(
                                clip.scaleMatrix[2],
                                clip.scaleMatrix[0] / clip.scaleMatrix[2],
                                clip.scaleMatrix[1] / clip.scaleMatrix[2],
                                false
                            )
                        }
                    }
                }
            } catch (error: Throwable) {
                error.printStackTrace()
            } finally {
                // Progress is closed 600 ms later whatever happened above.
                GlobalScope.launch {
                    delay(600)
                    dismissProgressDialog()
                }
            }
        }
    }

    private fun loadThumbnail(clip: Clip) {
        // Loads a 500x500 center-cropped preview into imageThumbnail, with the Glide request tied
        // to this fragment.
        Glide.with(this)
            .asBitmap()
            .load(clip.localSanitizedCopyOrStandardUrl)
            .override(500, 500).centerCrop()
            .into(binding.imageThumbnail)
    }

    /**
     * A muted clip gets volume 0, otherwise defaultVolume, and the flag is also recorded on the
     * selected clip.
     */
    private fun applyVolume(mute: Boolean) {
        exoPlayer.audioComponent?.setVolume(if (mute) 0f else defaultVolume)
        selectedClip?.let { clip ->
            editorViewModel.updateClipMuted(clip, mute)
        }
    }

    /**
     * Runs one frame extraction at a time for the trimmer. The observer sets clipId before calling
     * load, and results are discarded unless their id still matches it.
     */
    inner class SelectedClipThumbnailLoader(
        private val rangeSlider: NewClipFrameRangeSlider,
        private val loadingBar: ProgressBar,
        private val frameLoader: FrameLoader
    ) : FrameLoadCallback {
        private var task: AsyncTask<*, *, *>? = null
        var clipId: String? = null

        /**
         * Any unfinished previous task is cancelled first. Frames are square, since the slider's
         * thumbnail height is passed as both width and height. The task is started from the Main
         * dispatcher, because an AsyncTask must be executed on the UI thread.
         */
        fun load(clip: Clip) {
            task?.run {
                if (!isCancelled) {
                    cancel(true)
                }
            }
            lifecycleScope.launch(Dispatchers.IO) {
                val frameHeight = rangeSlider.targetThumbnailHeight
                withContext(Dispatchers.Main) {
                    loadingBar.visible()
                    task = Companion.FrameExtractTask(
                        frameLoader,
                        clip,
                        frameHeight,
                        frameHeight,
                        this@SelectedClipThumbnailLoader,
                        clip.assignedDuration / 1000f
                    ).execute(clip.localSanitizedCopyOrStandardUrl)
                }
            }
        }

        /**
         * The error may arrive on the task's thread, so the slider reset is handed to
         * uiThreadExecutor.
         */
        override fun onError(error: Exception?) {
            uiThreadExecutor().execute { resetLoading() }
        }

        override fun onComplete(
            id: String,
            uri: String,
            frameDirectory: String
        ) {

            // Frames are decoded on IO in file name order, compared as strings. On Main they are
            // applied only if the id still equals clipId; for example, if clip A finishes after
            // clip B was selected, A's frames are dropped. The spinner is hidden either way.
            lifecycleScope.launch(Dispatchers.IO) {
                val frames = File(frameDirectory).listFiles()
                    ?.sortedBy { it.name }
                    ?.mapNotNull { decodeThumbnail(it.absolutePath) }
                    .orEmpty()
                withContext(Dispatchers.Main) {
                    if (clipId?.toString() == id) {
                        rangeSlider.setFrames(frames)
                        rangeSlider.setFrameReady(true)
                        rangeSlider.showFrames(true)
                        rangeSlider.invalidate()
                    }
                    loadingBar.gone()
                }
            }
        }

        /**
         * Decodes in two passes. The first reads only the bounds; the second subsamples by the
         * integer ratio of the height to the target height, and the result is scaled to the exact
         * target height while keeping the aspect ratio. For example, a 640x480 frame with target
         * 120 gives sample size 4 and a 160x120 bitmap. A failed decode returns null, and
         * mapNotNull drops that frame.
         */
        private fun decodeThumbnail(path: String): Bitmap? {
            val boundsOptions = BitmapFactory.Options()
            boundsOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, boundsOptions)
            val width =
                boundsOptions.outWidth.toFloat() / boundsOptions.outHeight * rangeSlider.targetThumbnailHeight
            val scaledWidth = width.roundToInt()
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = boundsOptions.outHeight / rangeSlider.targetThumbnailHeight
            val sourceBitmap = BitmapFactory.decodeFile(path, decodeOptions) ?: return null

            return Bitmap.createScaledBitmap(
                sourceBitmap,
                scaledWidth,
                rangeSlider.targetThumbnailHeight,
                true
            )
        }

        /**
         * Called on error: it marks the frames as not ready, hides them and hides the spinner.
         */
        private fun resetLoading() {
            rangeSlider.run {
                setFrameReady(false)
                showFrames(false)
                invalidate()
            }
            loadingBar.gone()
        }
    }

}
