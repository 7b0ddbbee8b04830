/*
 * A trim panel that ties a TrimClipSlider to an EditClipUiStateManager: while the lifecycle owner
 * is started it collects clip state and clip effects and applies them to the slider on the main
 * thread. Pan gestures from the slider go back to the manager as actions and a time range update.
 * init must run before any pan callback, because clipManager, lifecycleOwner and scope are
 * lateinit. An inner loader fills the slider with thumbnails. Image clips get one scaled bitmap.
 * Other media get frames from a FrameLoader, whose callback reads numbered JPEGs from a directory
 * and passes them to the slider.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.util.clamp
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.editor.domainEditor.editClip.EditClipAction
import com.ixdenex.android.editor.domainEditor.editClip.TimeRange

import files.FileManager
import databinding.EditClipBinding

import frameloader.FrameLoadCallback
import frameloader.FrameLoader
import frameloader.FrameLoaderImpl

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrimClipOption(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), TrimClipSlider.TimeRangeEditListener {
    /**
     * Inflated into this view on first access. The init block below is the first thing to touch
     * it, so inflation happens during construction.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        EditClipBinding.inflate(layoutInflater, this, true)
    }

    /**
     * Set on the first non-null clip state and never cleared here, so later state emissions do not
     * rebind the slider or reload thumbnails.
     */
    private var clipBound: Boolean = false

    private lateinit var clipManager: EditClipUiStateManager
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var scope: CoroutineScope

    init {
        binding.clipTrimmer.timeRangeEditListener = this
    }

    /**
     * This is declared after the init block, so the slider already has its edit listener when the
     * loader is built. FileManager supplies the directory where extracted frames are written.
     */
    private val thumbnailLoader = FileManager(context).let { fileManager ->
        SelectedClipThumbnailLoader(
            rangeSlider = binding.clipTrimmer,
            frameLoader = FrameLoaderImpl(
                fileManager = fileManager,
                frameDirectory = fileManager.getFrameDirectory()
            )
        )
    }

    /**
     * Skips the block silently until init has assigned the manager, so early callers are no-ops
     * instead of throwing.
     */
    private fun withClipManager(block: (EditClipUiStateManager) -> Unit) {
        if (::clipManager.isInitialized) block(clipManager)
    }

    /**
     * Slider maximum in milliseconds. It is the manager's maxDuration, plus the clip's
     * assignedDuration if its duration is locked, capped at MAX_CLIP_DURATION. For example, 20000
     * + 15000 = 35000 becomes 30000.
     */
    private fun setClipMaxValue(clip: Clip?) {
        clip ?: return

        withClipManager { clipManager ->
            var clipMax: Long = clipManager.maxDuration.toMillis()

            if (clip.durationLocked) {
                clipMax += clip.assignedDuration
            }

            if (clipMax > MAX_CLIP_DURATION) clipMax = MAX_CLIP_DURATION
            binding.clipTrimmer.setMaxValue(clipMax)
        }
    }

    fun init(
        editClipManager: EditClipUiStateManager,
        lifecycleOwner: LifecycleOwner,
        scope: CoroutineScope
    ) {
        this.clipManager = editClipManager
        this.lifecycleOwner = lifecycleOwner
        this.scope = scope

        lifecycleOwner.apply {
            // Collects on Default and hops to Main for each emission to touch views.
            // repeatOnLifecycle stops collecting when the owner falls below STARTED and restarts
            // it when the owner returns.
            lifecycleScope.launch(Dispatchers.Default) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    editClipManager.clipState.collect { clipState ->
                        launch(Dispatchers.Main) {
                            // With no clip selected, any pending frame extraction is cancelled and
                            // nothing is drawn.
                            val clip = clipState.clip ?: run {
                                thumbnailLoader.thumbnailJob?.cancel()
                                return@launch
                            }

                            if (clipBound.not()) {
                                clipBound = true

                                // The maximum is set before setClip, so the slider receives the
                                // clip with its bound already in place.
                                setClipMaxValue(clip)
                                binding.clipTrimmer.setClip(
                                    clip = clip,
                                    isNew = true
                                )

                                // Thumbnails are reset and reloaded only when the clip id changes
                                // from the one already loaded.
                                if (thumbnailLoader.currentClipId == null || thumbnailLoader.currentClipId != clip.id) {
                                    binding.clipTrimmer.reset()

                                    thumbnailLoader.currentClipId = clip.id
                                    thumbnailLoader.loadThumbnails(clip)
                                }
                            }
                        }
                    }
                }
            }

            lifecycleScope.launch(Dispatchers.Default) {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Each effect that carries a clip rebinds the slider as new and makes the
                    // handles visible, without reloading thumbnails.
                    editClipManager.clipEffects
                        .collect { editClipEffect ->
                            launch(Dispatchers.Main) {
                                editClipEffect.clip?.let {
                                    binding.clipTrimmer.setClip(it, true)
                                    binding.clipTrimmer.isFrameReady = true
                                    binding.clipTrimmer.setHandlesVisible(true)
                                    binding.clipTrimmer.invalidate()
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Calls clipManager directly, so init must have run before the slider reports a pan.
     */
    override fun onStartPan(component: TrimClipSlider.Component) {
        clipManager.dispatch(EditClipAction.StartPan)
    }

    /**
     * Commits the clip's start and end as a TimeRange, then dispatches EndPan in the same
     * coroutine, so EndPan follows the range update. A null clip sends nothing, not even EndPan.
     */
    override fun onEndPan(component: TrimClipSlider.Component, clip: Clip?) {
        clip ?: return

        scope.launch {
            clipManager.updateRange(
                range = TimeRange(
                    clip.startTimeDuration,
                    clip.endTimeDuration
                )
            )
            clipManager.dispatch(EditClipAction.EndPan)
        }
    }

    /**
     * Inner class, so it uses the outer lifecycleOwner for its coroutines and withClipManager for
     * the remaining duration.
     */
    private inner class SelectedClipThumbnailLoader(
        private val rangeSlider: TrimClipSlider,
        private val frameLoader: FrameLoader
    ) : FrameLoadCallback {

        /**
         * Holds only the frame-extraction job, so a new load or an empty state can cancel it.
         * Image loads are not tracked here.
         */
        var thumbnailJob: Job? = null
        /**
         * Id of the clip whose thumbnails were last requested. onComplete drops results for any
         * other id.
         */
        var currentClipId: String? = null

        /**
         * Reads only the bounds first, then decodes subsampled to about the slider's thumbnail
         * height. For example, a 4000x3000 image with desiredH 100 gives scaledW 133 and
         * inSampleSize 30. BitmapFactory rounds 30 down to 16, giving roughly 250x187, which is
         * then scaled to 133x100.
         */
        private fun decodeScaledBitmap(uriString: String): Bitmap? {
            // By setting inJustDecodeBounds = true, we can get the width/height without allocating the full bitmap memory.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(uriString, options)
            val outWidth = options.outWidth
            val outHeight = options.outHeight

            // Calculate target scaled size based on known height of our view.
            val desiredH = rangeSlider.targetThumbnailHeight
            val scale: Float = outWidth / outHeight.toFloat()
            val scaledW = (scale * desiredH).toInt()

            // Decode subsampled relative to the target height, then scale to the exact size.
            val loadOptions = BitmapFactory.Options().apply {
                inSampleSize = outHeight / desiredH
            }
            val bitmap = BitmapFactory.decodeFile(uriString, loadOptions) ?: return null
            return Bitmap.createScaledBitmap(bitmap, scaledW, desiredH, true)
        }

        /**
         * Frame count is half the media duration in seconds, rounded and clamped to 6..10. For
         * example, a 25000 ms video gives 12.5, which rounds to 13 and clamps to 10. A 9000 ms
         * video gives 4.5, which rounds to 5 and clamps to 6.
         */
        private fun startFrameLoading(
            uri: String, frameLoader: FrameLoader, clip: Clip?, frameHeight: Int,
            frameLoadCallback: FrameLoadCallback, remainingDuration: Float
        ) = lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            clip?.let {
                // Frame count follows half the clip length, kept within 6..10.
                val framesCount = (when (clip.media.type) {
                    MediaType.IMAGE -> remainingDuration
                    else -> clip.media.duration / 1000f
                } / 2f).roundToInt().clamp(6, 10)
                frameLoader.loadFrames(
                    id = clip.id,
                    filePath = uri,
                    startTime = -1,
                    frameHeight = frameHeight,
                    frameCount = framesCount,
                    frameLoadCallback = frameLoadCallback
                )
            }
        }

        /**
         * Runs on the frame loader's completion. File work happens on IO, and the slider is
         * updated on Main. The files are read as frame_1.jpg to frame_N.jpg, where N is the number
         * of directory entries. A stale id, a missing directory or an empty directory yields null,
         * and the slider is only redrawn.
         */
        override fun onComplete(id: String, uri: String, frameDirectory: String) {
            GlobalScope.launch(Dispatchers.Main) {
                val resizeBitmap = withContext(Dispatchers.IO) {
                    if (currentClipId.toString() != id) return@withContext null

                    val frameDirectoryFile = File(frameDirectory)
                    if (frameDirectoryFile.exists() && frameDirectoryFile.isDirectory) {
                        val fileCount = frameDirectoryFile.list()!!.size

                        if (fileCount > 0) {
                            Array(fileCount) {
                                val filePath = "$frameDirectory/frame_${it + 1}.jpg"
                                BitmapFactory.decodeFile(filePath, null)
                            }
                        } else null
                    } else null
                }

                if (resizeBitmap != null) rangeSlider.setThumbnails(*resizeBitmap)
                else rangeSlider.invalidate()
                // Whether or not bitmaps arrived, the slider is marked ready and its handles are
                // shown.
                rangeSlider.isFrameReady = true
                rangeSlider.setHandlesVisible(true)
                rangeSlider.invalidate()
            }
        }

        /**
         * The previous extraction is cancelled before a new load starts, so an older clip's frames
         * stop being produced. The source is the local sanitized copy if there is one, otherwise
         * the media data URL.
         */
        fun loadThumbnails(clip: Clip) {
            thumbnailJob?.cancel()
            thumbnailJob = null

            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val uri = clip.localSanitizedCopyOrStandardUrl ?: clip.media.dataUrl
                when (clip.media.type) {
                    MediaType.IMAGE -> {
                        val bitmap = withContext(Dispatchers.IO) {
                            decodeScaledBitmap(uri)
                        }
                        // The image path marks the slider ready but leaves handle visibility
                        // unchanged.
                        withContext(Dispatchers.Main) {
                            if (bitmap == null) {
                                rangeSlider.invalidate()
                            } else {
                                rangeSlider.setThumbnails(bitmap)
                            }
                            rangeSlider.isFrameReady = true
                        }
                    }
                    else -> {
                        // Extraction starts only once the manager is bound, and its remaining
                        // duration is handed to startFrameLoading.
                        this@TrimClipOption.withClipManager { clipUIState ->
                            thumbnailJob = startFrameLoading(
                                uri = uri,
                                frameLoader = frameLoader,
                                clip = clip,
                                frameHeight = rangeSlider.targetThumbnailHeight,
                                frameLoadCallback = this@SelectedClipThumbnailLoader,
                                remainingDuration = clipUIState.remainingDuration.toMillis().toFloat()
                            )
                        }
                    }
                }
            }
        }

        /**
         * On a failed extraction, the slider is marked not ready, its handles are hidden and it is
         * redrawn.
         */
        override fun onError(e: Exception) {
            GlobalScope.launch(Dispatchers.Main) {
                rangeSlider.isFrameReady = false
                rangeSlider.setHandlesVisible(false)
                rangeSlider.invalidate()
            }
        }
    }

    companion object {
        /**
         * The slider's upper bound in milliseconds (30 s), compared against the millisecond values
         * in setClipMaxValue.
         */
        private const val MAX_CLIP_DURATION = 30000L
    }
}
