/*
 * Draws a row of small rounded bars across the screen width and colours them to show recorded
 * clips. In LIVE mode each bar takes the colour of the first clip whose cumulative end lies past
 * it; in PLAYBACK mode only bars before the current progress are coloured that way. Callers supply
 * clip lengths through updateClipProgress or clipProgress, the position through setProgress, and
 * the time scale through setTotalDuration, which rebuilds the bars via updateSize. Until
 * updateSize has run, onDraw draws nothing.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import com.ixdenex.android.R
import com.ixdenex.android.app.util.dpToPx

class TimelineWaveView : View {
    object ClipColors {
        private val colorResIds = listOf(
            R.color.clip_progress_color_1,
            R.color.clip_progress_color_2,
            R.color.clip_progress_color_3,
            R.color.clip_progress_color_4
        )

        // color cycles when exceed size
        fun colorFor(index: Int): Int {
            // The palette wraps modulo four, so clip 5 gets 5 % 4 = 1, the second colour.
            return colorResIds[index % 4]
        }
    }

    private var waveSamples: FloatArray? = null
    private var waveOffset = 0
    private var barThickness = 0
    private var screenWidth = 0
    private var contentWidth = 0
    private var contentHeight = 0
    private var sizingEnabled = 1
    private var progress = 0
    /**
     * This is the time span the full width stands for. Colour tests compare bar positions against
     * clip sums divided by it.
     */
    private var totalDuration = 30 * 1000F
    private var maxDuration = 30 * 1000
    private val paint = Paint()
    private val barRect = RectF()
    private val cornerRadius = 6F
    private var clipProgressList = mutableListOf<Int>()

    var mode: Mode = Mode.LIVE

    var currentClipIndex: Int = 0

    var clipProgress: List<Int>?
        get() = clipProgressList.reversed().map { it }
        set(value) {
            clipProgressList.clear()
            if (value.isNullOrEmpty().not()) {
                clipProgressList.addAll(value!!)
            }
        }
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        initialize(ctx)
    }

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr) {
        initialize(ctx)
    }

    private fun initWaveSamples() {
        // There is one bar slot per 7 px, so 700 px gives 100 bars at x = 0, 7, …, 693.
        waveSamples = FloatArray(contentWidth / 7).also {
            it.indices.forEach { i ->
                it[i] += .25F
            }
        }
    }

    private fun initialize(ctx: Context) {
        barThickness = ctx.dpToPx(6F)
        screenWidth = ctx.resources.displayMetrics.widthPixels
        setWillNotDraw(false)
        paint.isAntiAlias = true
        paint.color = resources.getColor(R.color.ixdenex_text_color_common_dark_3)
    }

    fun updateSize() {
        if (sizingEnabled != 0 && maxDuration != 0) {
            // Assigning the params back makes the view request a new layout, so onMeasure sees the
            // new content size.
            val params = layoutParams as ViewGroup.LayoutParams
            layoutParams = params
            contentWidth = screenWidth - marginStart - marginEnd
            contentHeight = params.height
            initWaveSamples()
            invalidate()
        }
    }

    fun updateClipProgress(index: Int, totalDuration: Int) {
        currentClipIndex = index
        // An index at or past the list size appends rather than sets, so index 3 on a two-entry
        // list lands at position 2.
        if (clipProgressList.size <= index) {
            clipProgressList.add(totalDuration)
        } else {
            clipProgressList[index] = totalDuration
        }
        invalidate() // force onDraw to update progress colors
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Bars are placed against the screen width minus margins, recomputed each frame, not
        // against the view's measured width.
        val currentWidth =
            context.resources.displayMetrics.widthPixels - marginStart - marginEnd
        if (height == 0 || waveSamples == null) return
        waveSamples!!.indices.forEach { i ->
            val fullH = barThickness
            // Each bar is 4 px wide with a 3 px gap, is centred vertically and is barThickness
            // tall; the wave colour marks time that no clip covers.
            val x = i * 7 + waveOffset
            val top = (height - fullH) / 2
            barRect.set(
                x.toFloat(),
                top.toFloat(),
                (x + 4).toFloat(),
                (top + fullH).toFloat()
            )
            paint.color = resources.getColor(R.color.music_wave_color)
            val clipDurations = clipProgressList.map { it }
            when(mode) {
                Mode.LIVE -> {
                    // scan total duration of clip progress, for all clips
                    if (clipDurations.isNotEmpty()) {
                        for (index in 0..clipDurations.size) {
                            val totalClipDurationDivisor = clipDurations.take(index + 1)
                            val clipEndFraction =
                                totalClipDurationDivisor.reduce { acc, duration -> acc + duration } / totalDuration
                            if (clipEndFraction > 0 && (x + 4).toFloat() / currentWidth <= clipEndFraction) {
                                paint.color =
                                    resources.getColor(ClipColors.colorFor(index))
                                break
                            }
                        }
                    }

                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint)
                }
                Mode.PLAYBACK -> {
                    // Bars past the playback fraction keep the wave colour. Earlier bars are
                    // turned back into time and take the colour of the first clip whose running
                    // sum reaches that time.
                    if (progress/totalDuration > 0 && (x + 4).toFloat() / currentWidth <= progress/totalDuration) {
                        for (index in 0..clipDurations.size) {
                            paint.color = resources.getColor(ClipColors.colorFor(index))
                            val totalClipDurationDivisor = clipDurations.take(index + 1)
                            if (totalDuration * ((x + 4).toFloat() / currentWidth) <= totalClipDurationDivisor.sum()) {
                                paint.color =
                                    resources.getColor(ClipColors.colorFor(index))
                                break // apply the right color index for this wave bit, and IGNORE the rest by break
                            }
                        }
                    }
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint)
                }
            }

        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        fun measure(measureSpec: Int, defaultSize: Int): Int {
            val specMode = MeasureSpec.getMode(measureSpec)
            // EXACTLY and AT_MOST both take the offered size, and only UNSPECIFIED falls back to
            // the computed content size.
            val specSize = if (specMode == MeasureSpec.AT_MOST) {
                MeasureSpec.getSize(measureSpec)
            } else {
                0
            }
            val result = when (specMode) {
                MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
                MeasureSpec.AT_MOST -> specSize
                MeasureSpec.UNSPECIFIED -> defaultSize
                else -> specSize
            }
            return result
        }
        val width = measure(widthMeasureSpec, contentWidth)
        val height = measure(heightMeasureSpec, contentHeight)
        setMeasuredDimension(width, height)
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setTotalDuration(value: Int) {
        // This rebuilds the bars through updateSize, which reads layoutParams, so call it once the
        // view has a parent layout.
        totalDuration = value.toFloat()
        updateSize()
    }

    companion object {
        enum class Mode {
            LIVE, PLAYBACK
        }
    }
}
