/*
 * Wraps a template-engine player bound to a SurfaceView and turns its callbacks into playback and
 * loading StateFlows, while exposing text and clip edits, seeking, frame extraction and export to
 * callers. attachView has to run first: it creates the player, prepares it with the template's
 * clips and, on the first prepared callback, measures the display size, collects editable texts,
 * rescales clip timings, hands them to onInit and starts playback unless a pause was requested.
 * The prepared and paused flags are shared between those callbacks and play, pause and destroy, so
 * play or pause requested before preparation only records intent. Export compiles the current
 * player into files taken from an EditingFolder2 and reports progress through one callback.
 */
package com.ixdenex.android.template.magictemplate.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.SurfaceView
import com.bytedance.ies.nlemediajava.utils.MediaUtil
import com.talnenor.solution.compile.CompileParam
import com.talnenor.solution.compile.ExportResolution
import com.talnenor.solution.player.BasePlayer
import com.talnenor.solution.player.TalneNorPlayer
import com.ixdenex.android.domain.entity.editor.Coordinate
import com.ixdenex.android.domain.entity.editor.Point
import com.ixdenex.android.template.domain.data.AlignMode
import com.ixdenex.android.template.domain.data.CropProps
import com.ixdenex.android.template.domain.data.TemplateClip
import com.ixdenex.android.template.domain.data.TemplateQuality
import com.ixdenex.android.template.domain.file.editing.EditingFolder2
import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import templateengine.TemplateEngine
import templateengine.createPlayer
import java.nio.ByteBuffer
import java.time.Duration
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.player2.ImageDataListener
import app.player2.PlayerCallback
import logging.Logger
import mapper.TemplateClipMapper
import template.editing.FilePathSelection
import template.editing.PlaybackState
import template.editing.TemplateExportOption
import template.editing.TemplateInfo2
import template.editing.TemplateText
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Activity-retained scope, so one instance, with its player and flags, serves everything injected
 * within that retained component.
 */
@ActivityRetainedScoped
class TemplatePlayerImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : TemplatePlayer {

    /**
     * Null until attachView and again after destroy; calls go through safe calls, so most methods
     * do nothing while it is null.
     */
    private var player: TalneNorPlayer? = null
    /**
     * Set by the first 1002 callback and never cleared; it gates play() and makes onInit run only
     * once.
     */
    private var prepared = false
    /**
     * When true, onCompleted calls play() again, restarting playback.
     */
    private var autoPlay = false
    /**
     * Remembers the last pause or destroy request, so the prepared callback does not start
     * playback after either.
     */
    private var paused = false
    private val mutablePlaybackState = MutableStateFlow<PlaybackState>(PlaybackState.IdleState)
    private val playbackState = mutablePlaybackState.asStateFlow()
    /**
     * Starts true, so observers see loading until the first preparation finishes.
     */
    private val mutableLoading = MutableStateFlow(true)
    private val loadingState = mutableLoading.asStateFlow()
    /**
     * Milliseconds added to every text's targetStartTimeMs; a text the player places at 2000 ms is
     * reported at 2100 ms.
     */
    private val autoGap = 100

    override fun observeState(): StateFlow<PlaybackState> = playbackState

    /**
     * Emits the loading flag, true from attachView until the first preparation completes.
     */
    override fun observePlaying(): StateFlow<Boolean> = loadingState

    override fun applyAsset(materialId: String, text: String) {
        player?.updateTextMaterial(materialId, text)
    }

    override fun addClip(templateClip: TemplateClip) {
        player?.replaceVideoMaterial(templateClip.fragment.id, TemplateClipMapper.toMediaItem(templateClip))
    }

    /**
     * Crop is computed from the local video's metadata; the copy is returned even when no player
     * is attached.
     */
    override fun cloneClip(templateClip: TemplateClip): TemplateClip {
        val item2 = templateClip.copy(crop = cropPropsFor(templateClip))
        player?.replaceVideoMaterial(item2.fragment.id, TemplateClipMapper.toMediaItem(item2))
        return item2
    }

    override fun destroy() {
        // Raised first so a late prepared callback does not call start.
        paused = true
        player?.release()
        player = null
    }

    override fun setPosition(duration: Duration) {
        // The Pause state is published before seeking, so observers see the target position even
        // if the seek throws and is only logged.
        mutablePlaybackState.value = PlaybackState.Pause(duration)
        runOnPlayerSafely { it.seekPreview(duration.toMillis().toInt()) }
    }

    override fun attachView(
        surfaceView: SurfaceView,
        template: TemplateInfo2,
        onInit: (List<TemplateText>, List<TemplateClip>) -> Unit
    ) {
        Logger.d("State: Create player instance with ${template.url}")
        player = TemplateEngine.instance.createPlayer(surfaceView, template.url)

        // Clips become media items in template order.
        val mediaItems = template.clips.mapTo(ArrayList()) { TemplateClipMapper.toMediaItem(it) }
        mutableLoading.value = true
        player?.preparePlay(
            mediaItems,
            null,
            object : PlayerCallback {
                // Progress ticks update state only while the player reports PLAYING or PAUSED; in
                // other states they are ignored.
                override fun onProgress(currentTime: Long) {
                    val duration = Duration.ofMillis(currentTime)
                    when (player?.getState()) {
                        BasePlayer.PlayState.PLAYING -> {
                            mutablePlaybackState.value = PlaybackState.Playing(duration)
                        }

                        BasePlayer.PlayState.PAUSED -> {
                            mutablePlaybackState.value = PlaybackState.Pause(duration)
                        }
                        else -> Unit
                    }
                }

                override fun onStateChanged(state: Int) {
                    // Player state codes
                    when (state) {
                        // Codes 1001, 1006 and 1007 all reset to idle, 1004 and 1005 report pause
                        // and playing at the player position, and other codes change nothing.
                        1001 -> {
                            mutablePlaybackState.value = PlaybackState.IdleState
                        }

                        1002 -> {
                            Logger.d("State: PlayerState: PLAYER_STATE_PREPARED")
                            // Must be set before computeDisplaySize, which fits the video into
                            // these surface dimensions.
                            sourceSize = Pair(surfaceView.width, surfaceView.height)
                            displaySize = computeDisplaySize()
                            // Keeps only mutable texts with a non-empty material id, maps a 360
                            // rotation to 0, and sorts by the shifted start; with no player the
                            // list is empty.
                            val text = player?.getTextItems()
                                ?.filter { it.mutable && it.materialId.isNotEmpty() }
                                ?.map {
                                    TemplateText(
                                        materialId = it.materialId,
                                        duration = Duration.ofMillis(it.duration),
                                        mutable = it.mutable,
                                        rotation = if (it.rotation.toFloat() == 360.0f) 0f else it.rotation.toFloat(),
                                        text = it.text,
                                        targetStartTimeMs = it.targetStartTime + autoGap,
                                        videoFrame = null
                                    )
                                }
                                ?.sortedWith(TimelineStartComparator())
                                ?: listOf()
                            // Holds the player's getDuration3 value, in milliseconds, which also
                            // becomes the duration flow.
                            val currentPosition = this@TemplatePlayerImpl.currentPosition
                            val originalDuration = template.clips.map { it.fragment.duration.toMillis() }.sum()
                            // Spread the difference between the clips' total and the player's duration over the clips
                            val gap = ((originalDuration - currentPosition.toMillis()).toFloat() / template.clips.size).toLong()
                            // Updated on every prepared callback, unlike onInit, which runs only
                            // on the first.
                            durationFlow.value = currentPosition
                            if (!prepared) {
                                // Each clip starts gap × index earlier, clamped at zero, and loses
                                // one gap of length; the third clip at 10000 ms moves to 9800 ms,
                                // lasts 4900 ms and ends at 14700 ms, matching the player total.
                                val clips = template.clips.mapIndexed { index, clip ->
                                    val s = clip.startTime.minusMillis(gap * index).coerceAtLeast(Duration.ZERO)
                                    val fm = clip.fragment.duration.minusMillis(gap)
                                    val f = clip.fragment.copy(duration = fm)
                                    val e = s.plus(f.duration)
                                    clip.copy(
                                        startTime = s,
                                        endTime = e,
                                        fragment = f
                                    )
                                }
                                onInit(
                                    text,
                                    clips
                                )
                                // Starts only if neither pause nor destroy was requested while
                                // preparing.
                                if (!paused) {
                                    player?.start()
                                }
                                mutableLoading.value = false
                            }
                            // Set after the block, so later prepared callbacks skip onInit, start
                            // and loading changes.
                            prepared = true
                        }

                        1004 -> {
                            mutablePlaybackState.value = PlaybackState.Pause(getCurrentPosition3())
                        }

                        1005 -> {
                            mutablePlaybackState.value = PlaybackState.Playing(getCurrentPosition3())
                        }

                        1006 -> {
                            mutablePlaybackState.value = PlaybackState.IdleState
                        }

                        1007 -> {
                            mutablePlaybackState.value = PlaybackState.IdleState
                        }
                    }
                }

                override fun onError(what: Int, extra: String) {
                    Logger.d("PlayerState: onPlayError $what $extra")
                    mutablePlaybackState.value = PlaybackState.IdleState
                }

                override fun onCompleted() {
                    // Stop carries the player's getDuration3 value.
                    mutablePlaybackState.value = PlaybackState.Stop(Duration.ofMillis(player!!.getDuration3()))
                    if (autoPlay) {
                        play()
                    }
                }

                override fun onFirstFrame() {
                    // The first rendered frame is reported as playing at zero.
                    mutablePlaybackState.value = PlaybackState.Playing(Duration.ofMillis(0))
                }
            }
        )
    }

    private val durationFlow = MutableStateFlow(Duration.ZERO)

    override val duration: StateFlow<Duration> get() = durationFlow

    /**
     * Reads getDuration3 from the player, not getCurrentPosition2; zero without a player.
     */
    override val currentPosition: Duration get() {
        return player?.getDuration3()?.let { Duration.ofMillis(it) } ?: Duration.ZERO
    }

    /**
     * The three tiers differ only in export resolution and the third CompileParam argument; the
     * other arguments are shared.
     */
    private fun compileParamFor(quality: TemplateQuality): CompileParam {
        return when (quality) {
            TemplateQuality.HIGH -> highQualityParam()
            TemplateQuality.NORMAL -> normalQualityParam()
            TemplateQuality.LOW -> lowQualityParam()
        }
    }

    private fun highQualityParam(): CompileParam = CompileParam(
        ExportResolution.V_1080P,
        false,
        4096 * 4096,
        30,
        35
    )

    private fun lowQualityParam(): CompileParam = CompileParam(
        ExportResolution.V_480P,
        false,
        2560 * 1440,
        30,
        35
    )

    private fun normalQualityParam(): CompileParam = CompileParam(
        ExportResolution.V_720P,
        false,
        3840 * 2160,
        30,
        35
    )

    /**
     * Without a player nothing is compiled, yet the chosen file paths are still returned.
     */
    override suspend fun exportProject(
        exportOption: TemplateExportOption,
        editingFolder: EditingFolder2,
        uploadProgress: (Float) -> Unit,
    ): FilePathSelection {
        return when (exportOption) {
            // Full file - two part process
            is TemplateExportOption.Full -> {
                val uploadFile = editingFolder.upload()
                // Full export maps the upload compile to 0–0.4 of overall progress and the local
                // one to 0.4–1.0; halfway through the local file reports 0.4 + 0.5 × 0.6 = 0.7.
                player?.let { compile(it, uploadFile, compileParamFor(exportOption.uploadFileQuality)) { uploadProgress(it * 0.4f) } }
                val localFile = editingFolder.local()
                player?.let { compile(it, localFile, compileParamFor(exportOption.localFileQuality)) { uploadProgress(0.4f + it * 0.6f) } }
                FilePathSelection.Multi(localFilePath = localFile.absolutePath, uploadFilePath = uploadFile.absolutePath)
            }
            // Only a preview of low resolution
            is TemplateExportOption.ThumbnailPreview -> {
                val uploadFile = editingFolder.lowResPreview()
                player?.let { compile(it, uploadFile, compileParamFor(exportOption.quality), uploadProgress) }
                FilePathSelection.Single(uploadFile.absolutePath)
            }

            // Only the upload file
            is TemplateExportOption.UploadOnly -> {
                val uploadFile = editingFolder.upload()
                player?.let { compile(it, uploadFile, compileParamFor(exportOption.quality), uploadProgress) }
                FilePathSelection.Single(uploadFile.absolutePath)
            }
        }
    }

    /**
     * Any Throwable is logged and swallowed, so callers get no failure signal; nothing runs
     * without a player.
     */
    private fun runOnPlayerSafely(block: (TalneNorPlayer) -> Unit) {
        try {
            player?.let(block)
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    override val isPlaying: Boolean
        get() = player?.getState() == BasePlayer.PlayState.PLAYING

    override fun prepare() {
        // Preparing here only cancels a compile in progress.
        runOnPlayerSafely { it.cancelCompile() }
    }

    /**
     * Playhead from getCurrentPosition2, in milliseconds; used by the 1004 and 1005 state codes.
     */
    fun getCurrentPosition3(): Duration {
        return player?.getCurrentPosition2()?.let { Duration.ofMillis(it) } ?: Duration.ZERO
    }

    /**
     * Returns null without a player or when the id is not among the mutable text items; the player
     * fills the rectangle, and a rotation of 360 becomes 0.
     */
    override fun getMaterialCoordinate(materialId: String): Coordinate? {
        val rect = RectF()
        val items = player?.getTextItems() ?: return null
        val item = items.filter { it.mutable }.find { it.materialId == materialId } ?: return null
        player?.getMaterialPosition(materialId, rect)
        return Coordinate.initWith(rect.left, rect.top, rect.right, rect.bottom, if (item.rotation.toFloat() == 360.0f) 0f else item.rotation.toFloat())
    }

    override fun setTrimRange(startTime: Duration, endTime: Duration) {
        // Only startTime is used; the player seeks there with auto-play.
        seekTo(startTime, true)
    }

    override suspend fun extractFrames(timestampMs: List<Int>): List<Bitmap> {
        return withContext(Dispatchers.IO) {
            // Frames are a tenth of the display size, so a 1080×1920 display gives 108×192; before
            // preparation the size is 0×0.
            val scale = 0.1
            val (width, height) = displaySize
            extractScaledFrames(timestampMs, (width * scale).toInt(), (height * scale).toInt())
        }
    }

    override suspend fun extractScaledFrames(timestampMs: List<Int>, width: Int, height: Int): List<Bitmap> {
        // Resumes once: with the frames gathered when the listener signals the end with null data,
        // or with an empty list if the request never went out.
        return suspendCancellableCoroutine {
            var requested = false
            runOnPlayerSafely { player ->
                val images = mutableListOf<Bitmap>()
                player.getFrameImages(timestampMs.toIntArray(), width, height, object :
                    ImageDataListener {
                    // These width and height come from the callback and shadow the requested ones;
                    // the data must hold width × height × 4 bytes for ARGB_8888.
                    override fun onGetImageData(data: ByteArray?, index: Int, width: Int, height: Int, timeStamp: Float) {
                        if (data != null) {
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            val buffer = ByteBuffer.wrap(data)
                            bitmap.copyPixelsFromBuffer(buffer)
                            images.add(bitmap)
                        } else {
                            it.resume(images)
                            player.cancelFrameFetch()
                        }
                    }
                })
                // Set only after getFrameImages returns without throwing.
                requested = true
            }
            // With no player attached, or when the request throws, no frames come: it resumes with
            // none.
            if (!requested && it.isActive) it.resume(emptyList())
            // Cancelling the caller stops fetching on whatever player is attached at that moment.
            it.invokeOnCancellation {
                this.player?.cancelFrameFetch()
            }
        }
    }

    /**
     * Both stay 0×0 until the prepared callback sets them.
     */
    private var sourceSize = Pair(0, 0)
    private var displaySize = Pair(0, 0)

    override val outputSize: Pair<Int, Int> get() {
        return displaySize
    }

    override fun setVolume(materialId: String, volume: Float) {
        // Volume arrives on a 0–100 scale and is passed as 0–1; 50 becomes 0.5.
        player?.setMaterialVolume(materialId, volume / 100f)
    }

    override fun seekTo(duration: Duration, isAutoPlay: Boolean, onDone: () -> Unit) {
        mutablePlaybackState.value = PlaybackState.Pause(duration)
        // onDone runs from the player's seek completion callback, and not at all if the seek
        // throws.
        runOnPlayerSafely { it.seekTo(duration.toMillis().toInt(), isAutoPlay) { onDone() } }
    }

    override fun pause() {
        paused = true
        runOnPlayerSafely {
            // Pauses only while playing, so the flag alone covers requests made during loading.
            if (isPlaying) {
                it.pause2()
            }
        }
    }

    override fun play() {
        paused = false
        // Before preparation this only clears the flag, and the prepared callback then starts
        // playback.
        if (prepared) {
            runOnPlayerSafely { it.start() }
        }
    }

    /**
     * Fits the video's aspect ratio inside the surface: a 1080×1920 surface with 1920×1080 video
     * keeps width 1080 and gets height 1080 / 1.778 ≈ 607; a surface wider than the video keeps
     * its height instead.
     */
    private fun computeDisplaySize(): Pair<Int, Int> {
        val size = player?.getVideoSize() ?: return Pair(0, 0)
        val width = size.width
        val height = size.height
        val (srcWidth, srcHeight) = sourceSize
        val ratioRender = width.toFloat() / height.toFloat()
        val ratioSrc = srcWidth.toFloat() / srcHeight.toFloat()
        val desWidth: Int
        val desHeight: Int
        if (ratioSrc > ratioRender) {
            desHeight = srcHeight
            desWidth = (desHeight * ratioRender).toInt()
        } else {
            desWidth = srcWidth
            desHeight = (desWidth / ratioRender).toInt()
        }
        return Pair(desWidth, desHeight)
    }

    /**
     * Clips not in AlignVideo mode get default crop props.
     */
    private fun cropPropsFor(templateClip: TemplateClip): CropProps {
        if (templateClip.alignMode != AlignMode.AlignVideo) {
            return CropProps()
        }
        val metaDataInfo = MediaUtil.getRealVideoMetaDataInfo(context, templateClip.localUrl)
        var sourceWidth = metaDataInfo.width
        var sourceHeight = metaDataInfo.height
        // Rotated videos swap width and height so the crop matches the displayed orientation.
        if (metaDataInfo.rotation == 90 || metaDataInfo.rotation == 270) {
            sourceWidth = metaDataInfo.height
            sourceHeight = metaDataInfo.width
        }
        val scale = if (sourceWidth > 0 && sourceHeight > 0) {
            fitScale(sourceWidth.toFloat(), sourceHeight.toFloat(), templateClip.fragment.videoWidth.toFloat(), templateClip.fragment.videoHeight.toFloat())
        } else {
            1f
        }
        val scaleSpecWidth = sourceWidth * scale
        val scaleSpecHeight = sourceHeight * scale
        // The crop is a centred rectangle normalised to the scaled source: 1920×1080 into a
        // 1080×1080 fragment has scale 1, so left = (960 − 540) / 1920 ≈ 0.219 and right ≈ 0.781,
        // with top 0 and bottom 1.
        val leftSpec = (scaleSpecWidth / 2f - templateClip.fragment.videoWidth / 2f) / scaleSpecWidth
        val topSpec = (scaleSpecHeight / 2f - templateClip.fragment.videoHeight / 2f) / scaleSpecHeight
        val rightSpec = (scaleSpecWidth / 2f + templateClip.fragment.videoWidth / 2f) / scaleSpecWidth
        val bottomSpec = (scaleSpecHeight / 2f + templateClip.fragment.videoHeight / 2f) / scaleSpecHeight

        return CropProps(
            top = Point(leftSpec.coerceIn(0f, 1f), topSpec.coerceIn(0f, 1f)),
            bottom = Point(rightSpec.coerceIn(0f, 1f), bottomSpec.coerceIn(0f, 1f))
        )
    }

    /**
     * Takes the larger ratio, so the scaled source covers the destination in both dimensions and
     * the excess is cropped.
     */
    private fun fitScale(sourceWidth: Float, sourceHeight: Float, destWidth: Float, destHeight: Float): Float {
        val ratioWidth = destWidth / sourceWidth
        val ratioHeight = destHeight / sourceHeight
        return ratioWidth.coerceAtLeast(ratioHeight)
    }

    /**
     * Ascending by shifted start time; sortedWith is stable, so texts with equal starts keep the
     * player's order.
     */
    class TimelineStartComparator : Comparator<TemplateText> {
        override fun compare(o1: TemplateText, o2: TemplateText): Int {
            return compareValues(o1.targetStartTimeMs, o2.targetStartTimeMs)
        }
    }
}
