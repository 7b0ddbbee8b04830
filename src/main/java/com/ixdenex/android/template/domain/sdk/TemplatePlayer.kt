/*
 * Declares the contract the template editor uses to drive playback of a template project: state
 * exposed as StateFlows, playback and seek controls, clip and asset edits, frame extraction to
 * bitmaps, and a suspending export that reports progress through a callback.
 */
package com.ixdenex.android.template.domain.sdk

import android.graphics.Bitmap
import android.view.SurfaceView
import com.ixdenex.android.domain.entity.editor.Coordinate
import com.ixdenex.android.template.domain.data.TemplateClip
import com.ixdenex.android.template.domain.file.editing.EditingFolder2
import template.editing.FilePathSelection
import template.editing.PlaybackState
import template.editing.TemplateExportOption
import template.editing.TemplateInfo2
import template.editing.TemplateText
import java.time.Duration
import kotlinx.coroutines.flow.StateFlow

/**
 * Video player used to play the video project
 */
interface TemplatePlayer {

    val outputSize: Pair<Int, Int>

    /**
     * Exposed as a StateFlow so collectors see changes as the project duration updates, whereas
     * currentPosition below is a plain value that must be read each time it is needed.
     */
    val duration: StateFlow<Duration>

    val currentPosition: Duration

    fun observeState(): StateFlow<PlaybackState>

    fun observePlaying(): StateFlow<Boolean>

    val isPlaying: Boolean

    fun prepare()

    fun applyAsset(assetId: String, assetPath: String)

    fun cloneClip(clip: TemplateClip): TemplateClip?

    fun addClip(clip: TemplateClip)

    fun getMaterialCoordinate(materialId: String): Coordinate?

    suspend fun exportProject(
        exportOption: TemplateExportOption,
        editingFolder: EditingFolder2,
        uploadProgress: (Float) -> Unit
    ): FilePathSelection

    /**
     * onComplete defaults to an empty lambda, so callers that do not need to know when the seek
     * finishes can omit it.
     */
    fun seekTo(
        position: Duration,
        fuzzSeek: Boolean,
        onComplete: () -> Unit = {}
    )

    fun setPosition(position: Duration)

    fun setTrimRange(start: Duration, end: Duration)

    fun play()

    fun pause()

    fun destroy()

    fun setVolume(materialId: String, volume: Float)

    /**
     * onLoaded hands back the template's texts and clips as two lists.
     */
    fun attachView(
        surfaceView: SurfaceView,
        templateInfo: TemplateInfo2,
        onLoaded: (List<TemplateText>, List<TemplateClip>) -> Unit
    )

    suspend fun extractScaledFrames(timestampMs: List<Int>, width: Int, height: Int): List<Bitmap>

    suspend fun extractFrames(timestampMs: List<Int>): List<Bitmap>


}
