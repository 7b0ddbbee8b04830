package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.aliyun.common.utils.DensityUtil
import com.ixdenex.android.R
import com.ixdenex.android.app.data.media.audio.metadata.AudioWaveform
import logging.Logger
import kotlin.math.roundToInt

/**
 * A view that draws an audio waveform as a row of bars.
 */
class WaveformView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        /**
         * A list of colors to apply to the clip progress drawing
         */
        private val clipProgressColors = listOf(
            R.color.clip_progress_color_1,
            R.color.clip_progress_color_2,
            R.color.clip_progress_color_3,
            R.color.clip_progress_color_4
        )

        enum class Mode  {
            LIVE,
            PLAYBACK
        }
    }

    /**
     * Paint that's used to paint the waveform bars
     */
    private var paint: Paint? = null

    /**
     * Holds waveform data. This is what gets visualized here.
     */
    private var waveform: AudioWaveform? = null

    /**
     * All waveforms' levels of detail (lod): level 0 holds twice the smoothed samples,
     * level 1 the smoothed samples, and every further level halves the previous one.
     */
    private var levelSizes: IntArray? = null
    private var levels: Array<DoubleArray?>? = null
    private var levelScales: DoubleArray? = null

    /**
     * Track the appropriate waveform detail level (lod) index
     */
    private var levelIndex: Int = 0

    // Cached by this class only to set the width of this view
    /**
     * The total width of both the waveform and spacers (if any).
     */
    private var viewWidth: Int = 0

    /**
     * Left offset at which the first bar is drawn
     */
    var drawOffset: Float = 0f

    /**
     * The distance drawn between each waveform bar
     */
    private var barSpacing: Float = resources.getDimension(R.dimen.margin_2dp)

    /**
     * The width of the entire waveform, including spacers (if any).
     */
    var contentWidth: Int = 0

    /**
     * The step, in samples, between two drawn bars
     */
    private var granularity: Int = 8

    /**
     * How far the view has been scrolled horizontally
     */
    var scrolledX: Int = 0

    /**
     * The height taken from the height measure spec
     */
    private var specHeight: Int = 0

    /**
     * The width of a bar plus the spacing after it
     */
    private var waveLineWidth: Float = 0f

    /**
     * The duration, in milliseconds, that the timeline spans.
     */
    private var maxDurationMs: Float = 30000f

    /**
     * The current progress of the timeline
     */
    private var progress: Int = 0

    /**
     * The segments that will have different colors on WaveForm View according to positions
     */
    private var clipProgress = mutableListOf<Int>()

    /**
     * The timeline [Mode], i.e. [Mode.LIVE] or [Mode.PLAYBACK]. This determines the colors that are used to highlight the bars.
     */
    var mode = Mode.LIVE

    /**
     * The scrolled fraction of the content width, i.e. [scrolledX] divided by the
     * content width without the offsets.
     */
    val scrolledTimeMultiplier: Float
        get() = scrolledX.toFloat() / (contentWidth.toFloat() - 2 * drawOffset - 4 * WAVE_WIDTH)

    /**
     * An offset value set by the owner of this view.
     */
    var offset = 0

    /**
     * The width of each bar in the waveform
     */
    val WAVE_WIDTH = resources.getDimension(R.dimen.margin_2dp)

    /**
     * The rectangle dimensions of each bar
     */
    private val rect = RectF()

    /**
     * The index of the current clip.
     */
    var currentClipIndex = 0

    init {
        isFocusable = false

        resetState()
    }

    /**
     * Reads the measured width; the value is not used.
     */
    private fun readMeasuredWidth() {
        val w = measuredWidth
    }

    /**
     * Draws a single fully-filled bar with rounded corners to the canvas.
     */
    private fun drawBar(canvas: Canvas, x: Float, top: Float, bottom: Float, paint: Paint) {
        rect.left = x
        rect.top = top
        rect.right = x + WAVE_WIDTH
        rect.bottom = bottom

        // A fixed radius in pixels, independent of screen density.
        val radius = 6f

        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    /**
     * Resets the paint and the computed waveform state.
     */
    private fun resetState() {
        val res = resources

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint?.color = res.getColor(R.color.music_wave_color)

        levelSizes = null
        levels = null
        levelScales = null
        barHeights = null

        waveLineWidth = 0f
        levelIndex = 0

        contentWidth = 0
        viewWidth = 0
        drawOffset = res.getDimensionPixelSize(R.dimen.margin_16dp).toFloat()
    }

    /**
     * Smooths the samples, normalizes them and computes all the levels of detail.
     */
    private fun computeLevels() {
        val wf = waveform!!
        val ns = wf.numFrames
        val input = wf.frameGains

        val samples = DoubleArray(ns)

        // average every 3 samples
        if (ns == 1) {
            samples[0] = input[0].toDouble()
        } else if (ns == 2) {
            samples[0] = input[0].toDouble()
            samples[1] = input[1].toDouble()
        } else if (ns > 2) {
            // The end samples average two neighbours and the inner ones average three. For
            // example, input [3, 6, 9] gives [4.5, 6, 7.5].
            samples[0] = input[0] / 2.0 + input[1] / 2.0
            val nsm = ns - 1
            var is_ = 1
            while (is_ < nsm) {
                samples[is_] = input[is_ - 1] / 3.0 + input[is_] / 3.0 + input[is_ + 1] / 3.0
                is_ += 1
            }
            samples[nsm] = input[ns - 2] / 2.0 + input[nsm] / 2.0
        }
        var maxSample = 1.0
        for (is_ in 0 until ns) {
            if (samples[is_] > maxSample) {
                maxSample = samples[is_]
            }
        }
        // Scales samples into 0..255 only when they exceed it. A maximum of 510 gives 0.5. Because
        // maxSample starts at 1.0, the scale never rises above 1.
        val scale = (if (maxSample > 255.0) (255 / maxSample) else 1.0)
        // build a histogram of the samples
        val hist = IntArray(256)
        var nbSamples = 0
        var maxSample255 = 0.0
        for (is_ in 0 until ns) {
            // Negative values go to bucket 0 and larger ones to bucket 255.
            var bucket = (samples[is_] * scale).toInt()
            if (bucket < 0) bucket = 0
            if (bucket > 255) bucket = 255
            if (bucket > maxSample255) maxSample255 = bucket.toDouble()
            hist[bucket]++
        }

        // get the sample range to eliminate outliers
        var lowerSample = 0.0
        run {
            var acc = 0
            // Raises the floor until at least ns / 20 (5%) of the samples sit below it, or until
            // it reaches 255. For example, with 1000 samples it stops once 50 have been counted.
            while (lowerSample < 255.0 && acc < ns / 20) {
                acc += hist[lowerSample.toInt()]
                lowerSample += 1.0
            }
        }
        var higherSample = maxSample255
        run {
            var acc = 0
            // Lowers the ceiling from the loudest bucket until ns / 100 (1%) of the samples lie
            // above it. It never goes below 2.
            while (higherSample > 2.0 && acc < ns / 100) {
                acc += hist[higherSample.toInt()]
                higherSample -= 1.0
            }
        }

        // recompute all samples based on the total range of samples
        val resamples = DoubleArray(ns)
        val range = higherSample - lowerSample
        for (is_ in 0 until ns) {
            // Maps lowerSample..higherSample onto 0..1. Samples outside that range clamp to 0 or
            // 1.
            var r = if (range > 0) (samples[is_] * scale - lowerSample) / range else 0.0
            if (r < 0) {
                r = 0.0
            }
            if (r > 1) {
                r = 1.0
            }
            // Squaring favours loud samples: r = 0.5 becomes 0.25.
            resamples[is_] = r * r
        }

        // compute all the levels of detail
        nbSamples = ns
        levelSizes = IntArray(5)
        levelScales = DoubleArray(5)
        levels = arrayOfNulls(5)
        run {
            // Interleaves midpoints with samples. Resamples [a, b] give [a/2, a, (a+b)/2, b]; the
            // first midpoint is taken with zero.
            levelSizes!![0] = nbSamples * 2
            levelScales!![0] = 2.0
            levels!![0] = DoubleArray(levelSizes!![0])
            if (nbSamples > 0) {
                levels!![0]!![0] = resamples[0] * 0.5
                levels!![0]!![1] = resamples[0]
            }
            var i = 1
            while (i < nbSamples) {
                levels!![0]!![i * 2] = (resamples[i - 1] + resamples[i]) * 0.5
                levels!![0]!![i * 2 + 1] = resamples[i]
                i++
            }
        }
        run {
            levelSizes!![1] = nbSamples
            levels!![1] = DoubleArray(levelSizes!![1])
            levelScales!![1] = 1.0
            System.arraycopy(resamples, 0, levels!![1], 0, levelSizes!![1])
        }
        for (ls in 2..4) {
            // Integer halving drops an odd trailing entry. A size of 5 gives 2, and each entry
            // averages one pair from the previous level.
            levelSizes!![ls] = levelSizes!![ls - 1] / 2
            levels!![ls] = DoubleArray(levelSizes!![ls])
            levelScales!![ls] = levelScales!![ls - 1] / 2.0
            var i = 0
            while (i < levelSizes!![ls]) {
                levels!![ls]!![i] = (levels!![ls - 1]!![2 * i] + levels!![ls - 1]!![2 * i + 1]) * 0.5
                i++
            }
        }
        // More samples select a coarser level. Above 5000, level 3 holds a quarter of the samples.
        levelIndex = when {
            nbSamples > 5000 -> {
                3
            }
            nbSamples > 1000 -> {
                2
            }
            nbSamples > 300 -> {
                1
            }
            else -> {
                0
            }
        }
    }

    /**
     * Computes the bar heights and the granularity, and updates [viewWidth], [contentWidth]
     * and the width of the layout params.
     */
    private fun updateLayout() {
        val duration = waveform!!.duration

        val margin = resources.getDimension(R.dimen.margin_32dp).toInt()
        val maxWaveformWidth = levelSizes!![levelIndex] * maxDurationMs
        val paddedMaxDuration = waveform!!.duration
        // Number of extra entries appended to barHeights. They stay 0 and are drawn as
        // minimum-height bars. For example, a level size of 1000, maxDurationMs 30000 and a
        // duration of 60000 give 500.
        val waveWidth_WithMargin = (maxWaveformWidth / paddedMaxDuration).roundToInt()

        contentWidth = 0

        // Half-height of a full bar. Bars extend both above and below midY, so a value of 1 spans
        // roughly 40dp / 1.1 in total.
        val MAX_WAVEFORM_HEIGHT = DensityUtil.dip2px(context, 40f) / 2.2f

        viewWidth = context.resources.displayMetrics.widthPixels - margin
        // playableWidth keeps the screen width minus the margin. viewWidth is recomputed below,
        // but playableWidth stays the denominator for clip coloring.
        playableWidth = viewWidth

        barHeights = IntArray(levelSizes!![levelIndex] + waveWidth_WithMargin)

        for (i in 0 until levelSizes!![levelIndex]) {
            barHeights!![i] = (levels!![levelIndex]!![i] * MAX_WAVEFORM_HEIGHT).toInt()
        }

        barSpacing = WAVE_WIDTH
        waveLineWidth = barSpacing + WAVE_WIDTH

        val samplesCount = levelSizes!![levelIndex]
        val totalBars: Float = (viewWidth / waveLineWidth)
        val n = (duration / (maxDurationMs))
        // Entries per drawn bar, chosen so that maxDurationMs of audio fills viewWidth. For
        // example, 1000 samples, 270 bars and a duration twice maxDurationMs give 1000 / 540 ≈
        // 1.85, which rounds to 2. Fewer samples than bars can round to 0, so it is clamped to 1.
        granularity = (samplesCount / (totalBars * n)).roundToInt()

        if (granularity <= 0) granularity = 1

        val params = layoutParams
        // The margin, one extra bar, and one bar per granularity step. The division floors.
        // contentWidth is taken before the clamp, so it can be narrower than the view.
        viewWidth = (margin + waveLineWidth + (waveLineWidth * (barHeights!!.size / granularity))).roundToInt()
        contentWidth = viewWidth
        if (viewWidth < playableWidth) {
            viewWidth = playableWidth
        }

        params.width = viewWidth
        layoutParams = params

        Logger.instance.apply {
            e("waveLineWidth: ${waveLineWidth}")
            e("width: ${context.resources.displayMetrics.widthPixels}")
            e("duration: ${duration}")
            e("waveFormGranularity: $granularity")
            e("params.width: ${params.width}")
        }
    }

    /**
     * Resolves a size against a measure spec.
     *
     * @param suggestedSize - The size the view wants to be
     * @return The resolved size
     */
    private fun resolveSpecSize(suggestedSize: Int, measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        return when (specMode) {
            MeasureSpec.EXACTLY -> specSize

            // The child can be as large as it wants up to the specSize
            MeasureSpec.AT_MOST -> suggestedSize.coerceAtMost(specSize)

            // In this case, the suggestedSize should be returned.
            else -> suggestedSize
        }
    }

    /**
     * Returns the color resource for a bar, based on the clip progress and the bar position, or null for the default color.
     */
    private fun clipColorIndex(clipProgress: List<Int>, startX: Float, endX: Float): Int? {
        // Dynamic coloring for live mode playback
        if (mode == Mode.LIVE && clipProgress.isNotEmpty()) {
            (0..clipProgress.size).forEach {
                // Cumulative duration of the first it + 1 clips. A bar takes the color of the
                // first clip whose cumulative end lies beyond it, and colors repeat every four
                // clips.
                val totalVideoDurations = clipProgress.take(it + 1).reduce { acc, value -> acc + value }
                val xProgressMultiplier = totalVideoDurations / maxDurationMs
                // A bar is colored only if it starts at or after drawOffset + scrolledX and its
                // end, as a fraction of playableWidth, lies before the cumulative clip end as a
                // fraction of maxDurationMs. For example, clips [10000, 5000] with 30000 put the
                // boundaries at 1/3 and 1/2.
                val shouldPaint = startX >= drawOffset + scrolledX && (endX - drawOffset - scrolledX) / playableWidth < xProgressMultiplier
                if (xProgressMultiplier > 0 && shouldPaint) {
                    return clipProgressColors[it % clipProgressColors.size]
                }
            }
        }
        // Dynamic coloring for preview playback
        if (mode == Mode.PLAYBACK) {
            val progressMultiplier = progress / maxDurationMs
            val multiplier = (endX - drawOffset - scrolledX) / playableWidth

            // Only bars before the progress fraction are colored. Each one then takes the color of
            // the clip whose cumulative end is at or past the bar's time.
            val shouldPaint = progressMultiplier > 0 && (endX - drawOffset - scrolledX) / playableWidth < progressMultiplier && startX >= drawOffset + scrolledX

            if (shouldPaint && clipProgress.isNotEmpty()) {
                (0..clipProgress.size).forEach {
                    val xOffset = clipProgress.take(it + 1).reduce { acc, value -> acc + value }
                    if (multiplier * maxDurationMs <= xOffset) return clipProgressColors[it % clipProgressColors.size]
                }
            }
        }
        // Do not use a coloring
        return null
    }

    /**
     * Renders the waveform to the canvas.
     *
     * @param canvas - The canvas to draw on
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val waveform = waveform ?: return

        // Computes the bar heights when they are missing
        if (barHeights == null) {
            updateLayout()
        }

        val res = resources
        val midY = specHeight / 2

        var barIndex = 0
        var i = 0
        while (i < barHeights!!.size) {

            val v = when {
                // Avoid having zero-height heights
                barHeights!![i] <= 0 -> 8f / 2
                else -> barHeights!![i].toFloat()
            }

            // Spans v above midY and v + 1 below it. The smaller y is passed as the top edge.
            val bottom = midY - v
            val top = midY + 1 + v

            // Uses barIndex rather than i, so bars stay evenly spaced whatever the granularity.
            val left: Float = drawOffset + barIndex * (barSpacing + WAVE_WIDTH)

            val right: Float = left + WAVE_WIDTH

            // Default paint color
            paint?.color = res.getColor(R.color.music_wave_color)

            // Changes the color of the clips, so that users will know what clips
            // have already been played and what clips haven't been played yet
            val clipProgress = this.clipProgress.toList()

            val paint = clipColorIndex(clipProgress, left, right)
            if (paint != null) {
                this.paint?.color = res.getColor(paint)
            }

            drawBar(canvas, left, bottom, top, this.paint!!)
            barIndex += 1
            // Skips the entries between bars instead of averaging them.
            i += granularity
        }
    }

    /**
     * Resizes both width and height of the view
     *
     * @param widthMeasureSpec: the width measure spec given by the parent
     * @param heightMeasureSpec: the height measure spec given by the parent
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        readMeasuredWidth()
        setMeasuredDimension(viewWidth, measuredHeight)

        val minimumWidth: Int = suggestedMinimumWidth + paddingLeft + paddingRight
        val minimumHeight: Int = suggestedMinimumHeight + paddingTop + paddingBottom
        specHeight = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(resolveSpecSize(minimumWidth, widthMeasureSpec), resolveSpecSize(minimumHeight, heightMeasureSpec))
    }

    /**
     * Sets the clip durations that are used to color the bars.
     */
    fun setClipProgress(clipProgress: List<Int>?) {
        // A null or empty list removes all clip coloring.
        this.clipProgress.clear()
        if (clipProgress != null && clipProgress.isNotEmpty()) {
            this.clipProgress.addAll(clipProgress)
        }
        invalidate()
    }

    /**
     * Used to set the progress position of the waveform and change the color.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    /**
     * Call this method to visualize the waveform.
     */
    fun setWaveformData(wf: AudioWaveform?) {
        // Clears stale levels and heights first. A null waveform makes onDraw return early,
        // drawing nothing.
        resetState()
        waveform = wf
        if (wf != null) {
            computeLevels()
        }
        // resetState always clears barHeights, so this runs whenever wf is non-null.
        if (barHeights == null && wf != null) {
            updateLayout()
        }
        invalidate()
    }

    /**
     * The screen width minus the margin.
     */
    private var playableWidth: Int = 0

    /**
     * An array that represents the height of each bar
     */
    private var barHeights: IntArray? = null

}
