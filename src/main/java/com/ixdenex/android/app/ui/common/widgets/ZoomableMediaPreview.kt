/*
 * Shows an image or a trimmed video inside a pan-and-zoom layout, fitted to the view, and restores
 * a stored zoom transform on top of it. setImage and playMedia both reset the zoom engine, reload
 * the preview only when the media changed, work out the media's pixel size into mediaSize, and
 * then call applyMatrix. applyMatrix waits until the view has a size, fits the preview into it,
 * records contentScale and the redundant spaces, and posts a MatrixApplier that moves the engine
 * and fades the preview back in. editorRect and matrixFloatArray read the engine state back out,
 * and editorRect relies on the mediaSize and contentScale left by the last applyMatrix layout
 * pass.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.editor.EditorRect
import com.ixdenex.android.domain.entity.editor.offsetFor
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.otaliastudios.zoom.ZoomLayout
import com.bumptech.glide.Glide
import java.time.Duration
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import matrix.getScale
import matrix.toFloatArray
import media.MediaInspector
import kotlin.math.min

/**
 * A media preview able to pan and zoom at the same time.
 */
@Instrumented
class ZoomableMediaPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ZoomLayout(context, attrs, defStyle) {

    /**
     * The layout's only child, so the pan and zoom gestures move it; its alpha drops to 0 while
     * new media loads and MatrixApplier fades it back to 1.
     */
    private val preview = LMMediaPreview(context)

    /**
     * Last URL given to setImage or playMedia; setImage and hasTimingChanged compare against it to
     * avoid reloading the same media.
     */
    private var mediaUrl: String? = null

    /**
     * Media width and height in pixels, already swapped for quarter-turn video; each setter writes
     * it before applyMatrix reads it.
     */
    private var mediaSize: Pair<Float, Float> = Pair(0f, 0f)

    /**
     * Content scaling factor, used to obtain correct transformation ratio in co-ordinate conversion
     * to [EditorRect].
     */
    private var contentScale: Float = 1f

    /**
     * Redundant space calculated from scaled media size compared to view size.
     */
    var redundantXSpace: Float = 0f
        /**
         * Written only in applyMatrix. Example: view 1080x1920, media 1920x1080 gives contentScale
         * 0.5625, fitted size 1080x607.5, redundantXSpace 0 and redundantYSpace (1920 - 607.5) / 2
         * = 656.25.
         */
        private set
    /**
     * Vertical counterpart of redundantXSpace, half the height left over after fitting.
     */
    var redundantYSpace: Float = 0f
        private set

    init {
        preview.setBackgroundResource(R.color.black)
        addView(preview)

        // The wrapped preview is told not to handle audio focus.
        preview.handleAudioFocus = false
    }

    /**
     * Pause the media preview player.
     */
    fun pause() {
        preview.onPause()
    }

    /**
     * Observe the playing state.
     */
    fun playingState(): StateFlow<Boolean> = preview.playingState()

    /**
     * Set to `true` to play, `false` to pause/stop.
     */
    fun setPlaying(playing: Boolean) {
        // Maps to the preview's lifecycle-style resume and pause calls.
        if (playing) {
            preview.onResume()
        } else {
            preview.onPause()
        }
    }

    /**
     * Observe the playback progress.
     */
    fun progress() = preview.progress

    /**
     * Set an image to be previewed.
     *
     * @param url the media URL to be shown.
     * @param matrixArray media floating array transformation matrix.
     */
    suspend fun setImage(url: String?, matrixArray: FloatArray) {
        // Clearing and resetting before the null check means a null URL still leaves the engine at
        // the identity transform.
        engine.clear()
        engine.matrix.reset()
        url ?: return
        if (mediaUrl != url) {
            // Hidden until MatrixApplier has applied the restored transform, so the image is not
            // seen at a stale zoom.
            preview.alpha = 0f
            // No Glide transformation is applied, so the shown bitmap keeps its own aspect ratio,
            // which the sizing below assumes.
            preview.showImage(url, requestOptions = RequestOptions.noTransformation())
        }
        mediaUrl = url
        // With inJustDecodeBounds only the header is read: no pixels are allocated and
        // outWidth/outHeight are filled in.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactoryInstrumentation.decodeFile(url, options)
        // BitmapFactory reports -1 when it cannot decode the path, for example a URL that is not a
        // local file, so the size is fetched through Glide instead.
        mediaSize = if (options.outWidth == -1 || options.outHeight == -1) {
            var sizeTarget: Target<Bitmap>? = null
            try {
            // Suspends until the listener resumes with the bitmap size or an exception; an
            // exception leaves setImage before applyMatrix runs.
            suspendCancellableCoroutine { cont ->
                sizeTarget = Glide.with(context.applicationContext).asBitmap().load(url).listener(
                    object : RequestListener<Bitmap> {
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            resource ?: run {
                                cont.resumeWithException(IllegalStateException("Image resource is null"))
                                return false
                            }
                            val size = resource.width.toFloat() to resource.height.toFloat()
                            cont.resume(size)
                            // Returning false lets Glide still deliver the resource to its target
                            // as usual.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            cont.resumeWithException(
                                e ?: IllegalStateException("Image onLoadFailed")
                            )
                            return false
                        }
                    }
                ).submit()
            }
            } finally {
                // Runs on success, failure and cancellation, releasing the request and any bitmap
                // held by the submitted target.
                Glide.with(context.applicationContext).clear(sizeTarget)
            }
        } else {
            options.outWidth.toFloat() to options.outHeight.toFloat()
        }
        // Must come after mediaSize is assigned, since the fitting math reads it.
        applyMatrix(matrixArray)
    }

    /**
     * Play a piece of [url] video media file.
     *
     * @param url the media URL to play
     * @param startTimeMillis the start time of media in milliseconds.
     * @param endTimeMillis the end time of media in milliseconds.
     * @param matrixArray media floating array transformation matrix.
     * @param muted `true` to mute player, `false` otherwise.
     * @param play `true` to play the media, `false` to pause/stop.
     * @param force set a `true` to simply force a media reload.
     * @param seekTo media position to play/pause/stop from.
     */
    fun playMedia(
        url: String?,
        startTimeMillis: Long,
        endTimeMillis: Long,
        matrixArray: FloatArray,
        muted: Boolean,
        play: Boolean,
        force: Boolean = false,
        seekTo: Duration = Duration.ZERO,
    ) {
        engine.clear()
        engine.matrix.reset()
        url ?: return
        // The player is restarted only when the URL or the trim window changed, or when forced;
        // otherwise it keeps running and only mute and the transform are updated.
        if (hasTimingChanged(url, startTimeMillis, endTimeMillis) || force) {
            preview.alpha = 0f
            preview.playVideo(url, startTimeMillis, endTimeMillis, play, seekTo)
        }
        preview.muted = muted
        mediaUrl = url
        // Dimensions and rotation come from inspecting the media file, not from the player.
        val mji = MediaInspector.inspect(url)
        timber.log.Timber.Forest.e("Previewing MediaInfo = $mji")
        val degrees = mji.getRotation()
        // Swap dimensions for media rotated by a quarter turn
        val (w, h) = if (degrees == 90 || degrees == 270) {
            mji.getHeight().toFloat() to mji.getWidth().toFloat()
        } else {
            mji.getWidth().toFloat() to mji.getHeight().toFloat()
        }
        mediaSize = w to h
        applyMatrix(matrixArray)
    }

    /**
     * Compares against the preview's own (start, end) pair, so a trim change on the same URL also
     * counts as a change.
     */
    private fun hasTimingChanged(url: String, startTimeMillis: Long, endTimeMillis: Long): Boolean {
        val currentMediaTimings = preview.currentMediaTimings
        return url != mediaUrl ||
                startTimeMillis != currentMediaTimings.first ||
                endTimeMillis != currentMediaTimings.second
    }

    /**
     * Maps the fitted content back into media pixel coordinates: the leftover space is halved,
     * divided by the engine zoom and by contentScale, then negated; the far edges come from
     * mediaSize, and the result is shifted by the redundant spaces. Only the zoom level is read
     * from the matrix, not the pan, and the result is null unless the flattened matrix has 6
     * values.
     */
    val editorRect: EditorRect?
        get() {
            // Read once, so each use below sees the same zoom.
            val scale = scale
            return if (matrixFloatArray.size == 6) {
                val scaledWidth = mediaSize.first * contentScale
                val scaledHeight = mediaSize.second * contentScale
                var x = (width - scaledWidth) / 2f
                var y = -((height - scaledHeight) / 2f) / scale
                y /= contentScale
                x = -x / scale
                x /= contentScale
                val right = mediaSize.second - y
                val bottom = mediaSize.first - x
                EditorRect(x, y, bottom, right).offsetFor(redundantXSpace, redundantYSpace)
            } else {
                null
            }
        }

    /**
     * The engine's current matrix flattened; editorRect checks for the same 6-value length that
     * MatrixApplier expects.
     */
    val matrixFloatArray: FloatArray
        get() = engine.matrix.toFloatArray()

    val scale: Float
        get() = engine.matrix.getScale()

    private fun applyMatrix(matrixArray: FloatArray) {
        // An all-zero array means there is no stored transform; an empty array also counts,
        // because all() is true on an empty array.
        val identityMatrix = matrixArray.all { f -> f == 0f }
        // Fitting needs real dimensions, so it runs now only if layout is done and none is
        // pending; otherwise it waits for the next layout change.
        if (isLaidOut && !isLayoutRequested) {
            val viewWidth = width
            val viewHeight = height
            if (viewWidth != 0 && viewHeight != 0) {
                val widthRatio = viewWidth / mediaSize.first
                val heightRatio = viewHeight / mediaSize.second
                // The smaller ratio fits the whole media inside the view, leaving bars on one
                // axis; see the example on redundantXSpace.
                contentScale = min(widthRatio, heightRatio)
                // Adjust preview to fit into target preview view
                val scaledWidth = mediaSize.first * contentScale
                val scaledHeight = mediaSize.second * contentScale
                // The child is sized to the fitted media so the redundant space lies outside it.
                preview.updateLayoutParams<FrameLayout.LayoutParams> {
                    width = scaledWidth.toInt()
                    height = scaledHeight.toInt()
                }
                redundantXSpace = (viewWidth - scaledWidth) / 2f
                redundantYSpace = (viewHeight - scaledHeight) / 2f
                // Content width is capped at the view width while the height is always the full
                // view height.
                val (contentWidth, contentHeight) = min(mediaSize.first, viewWidth.toFloat()) to viewHeight.toFloat()
                engine.setContentSize(contentWidth, contentHeight, true)
                // Caps zoom at 4.
                setMaxZoom(4f, 0)
                // Posted rather than run inline, so the move happens after this pass has applied
                // the new child size and content size.
                this@ZoomableMediaPreview.post(MatrixApplier(identityMatrix, matrixArray, this@ZoomableMediaPreview))
            }
        } else {
            // Used when the view is not measured yet; it repeats the same fitting steps once real
            // dimensions exist.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so each applyMatrix call fits the content only once.
                    view.removeOnLayoutChangeListener(this)
                    val viewWidth = this@ZoomableMediaPreview.width
                    val viewHeight = this@ZoomableMediaPreview.height
                    if (viewWidth != 0 && viewHeight != 0) {
                        val widthRatio = viewWidth / mediaSize.first
                        val heightRatio = viewHeight / mediaSize.second
                        contentScale = min(widthRatio, heightRatio)
                        // Adjust preview to fit into target preview view
                        val scaledWidth = mediaSize.first * contentScale
                        val scaledHeight = mediaSize.second * contentScale
                        preview.updateLayoutParams<FrameLayout.LayoutParams> {
                            width = scaledWidth.toInt()
                            height = scaledHeight.toInt()
                        }
                        redundantXSpace = (viewWidth - scaledWidth) / 2f
                        redundantYSpace = (viewHeight - scaledHeight) / 2f
                        val (contentWidth, contentHeight) = min(mediaSize.first, viewWidth.toFloat()) to viewHeight.toFloat()
                        engine.setContentSize(contentWidth, contentHeight, true)
                        setMaxZoom(4f, 0)
                        this@ZoomableMediaPreview.post(
                            MatrixApplier(
                                identityMatrix,
                                matrixArray,
                                this@ZoomableMediaPreview
                            )
                        )
                    }
                }
            })
        }
    }


    fun setLifecycle(lifecycle: Lifecycle) {
        preview.lifecycle = lifecycle
    }

    fun setLoop(loop: Boolean) {
        preview.setLoop(loop)
    }

    fun setRequirePlayCondition(requirePlayCondition: () -> Boolean) {
        preview.setRequirePlayCondition(requirePlayCondition)
    }

    fun togglePlayback() {
        // Toggles from the current value of the playing StateFlow.
        setPlaying(!playingState().value)
    }

    /**
     * Does not update mediaUrl, so later hasTimingChanged calls still compare against the URL set
     * by setImage or playMedia.
     */
    fun loadMedia(
        url: String,
        startTimeMillis: Long,
        endTimeMillis: Long,
        muted: Boolean,
        play: Boolean = true
    ) {
        // The same url and window restart from zero. This path does not touch the zoom state or
        // mediaSize.
        if (hasTimingChanged(url, startTimeMillis, endTimeMillis)) {
            preview.playVideo(
                url, startTimeMillis, endTimeMillis
            )
        } else {
            preview.playVideo(url, startTimeMillis, endTimeMillis, seekTo = Duration.ZERO)
        }
        preview.muted = muted
        // Muting is applied before playback is started or paused.
        setPlaying(play)
    }

    /**
     * Custom [Runnable] to apply floating array transformation matrix to media preview.
     */
    private class MatrixApplier(
        /**
         * `true` if the matrix array holds only zeros, `false` otherwise.
         */
        private val identity: Boolean,

        /**
         * The floating array matrix
         */
        private val matrix: FloatArray,

        private val zoomable: ZoomableMediaPreview
    ) : Runnable {
        /**
         * Expected layout of the array: index 0 and 1 hold the pan scaled by the zoom, index 2
         * holds the zoom itself.
         */
        override fun run() {
            if (identity) {
                // No stored transform: zoom 1 with no pan.
                zoomable.moveTo(1f, 0f, 0f, false)
            } else {
                // Expected matrix size is 6
                when {
                    matrix.size != 6 -> {
                        zoomable.moveTo(1f, 0f, 0f, false)
                    }
                    // A zoom of 0 or 1 counts as unzoomed, so any stored pan is dropped too.
                    matrix[2] == 0f || matrix[2] == 1f -> {
                        zoomable.moveTo(1f, 0f, 0f, false)
                    }
                    else -> {
                        // Pan is stored multiplied by the zoom; for [200, 100, 2, …] the engine
                        // moves to zoom 2 at (100, 50).
                        val scale = matrix[2]
                        zoomable.moveTo(
                            scale,
                            matrix[0] / scale, matrix[1] / scale,
                            false
                        )
                    }
                }
            }
            // Runs on every branch, so the preview hidden on load always becomes visible again.
            zoomable.preview.animate().alpha(1f).start()
        }
    }

}
