/*
 * Renders a strip of video-frame bitmaps with a rounded, stroked selection box marking a fixed
 * 1000 ms window, and lets the user drag that box along the strip. The caller supplies frames,
 * total duration and start time through setThumbnails, and the box is placed by scaling time to
 * pixels, then recomputed on the first measure once a width exists. Touches go through a
 * GestureDetector: the listener accepts a gesture only near the box, moves it on scroll and
 * reports start and end times. Every release or cancel reports the final range. On API 29 and
 * later, system gestures are excluded beside the view.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.thumbnailChooser

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.view.ViewCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat as resolveColor

class VideoTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stroke width of the box; also used to keep the box clear of the view's right edge while
     * dragging.
     */
    private val borderWidth = resources.getDimension(R.dimen.common_border_width)

    private val cornerRadius = resources.getDimension(R.dimen.size_4dp)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.resolveColor(R.color.music_trimmer_border_color)
        strokeWidth = borderWidth
        style = Paint.Style.STROKE
    }

    /**
     * Reused on every draw so onDraw allocates no rectangles.
     */
    private var srcRect = Rect(0, 0, 0, 0)
    private var dstRect = RectF(0F, 0F, 0F, 0F)
    private val thumbnails = mutableListOf<Bitmap>()
    private var durationMs: Long = 0
    private var startMs: Long = 0
    private val thumbHeight = resources.getDimension(R.dimen.size_40dp)
    /**
     * Used as an inset on each side of the box, so a touch up to this distance outside it still
     * starts a drag.
     */
    private val touchSlop = resources.getDimension(R.dimen.size_56dp)
    private val halfBorder = borderWidth / 2
    /**
     * A right edge of 0 means no window is placed yet; drawing and touch both check this. Top and
     * bottom sit half a border inside the thumbnail height so the stroke is not clipped.
     */
    private var selectionRect = RectF(halfBorder, halfBorder, 0F, thumbHeight - halfBorder)
    /**
     * Set after the first onMeasure, so the box is placed from durationMs and startMs only once
     * there.
     */
    private var initialized = false
    /**
     * Called once with the measured width, then cleared.
     */
    private var onMaxWidthReady: ((Float) -> Unit)? = null

    internal var onScrollStopped: (startTime: Long, endTime: Long) -> Unit = { _, _ -> }

    internal var onScroll: (startTime: Long, endTime: Long) -> Unit = { _, _ -> }

    internal var onDown: () -> Unit = {}

    private val thumbWidth = resources.getDimension(R.dimen.size_24dp)

    private val exclusionRects = mutableListOf<Rect>()
    private val leftExclusionRect = Rect()
    private val rightExclusionRect = Rect()

    private val gestureListener = GestureListener()
    private val gestureDetector: GestureDetector = GestureDetector(context, gestureListener)

    init {
        val shape = ShapeAppearanceModel.builder()
            .setAllCornerSizes(cornerRadius)
            .build()

        background = MaterialShapeDrawable(shape)
        backgroundTintList =
            ColorStateList.valueOf(context.resolveColor(R.color.off_white))
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = true

        // Starts disabled; GestureListener.onDown rejects every gesture until isEnabled is set to
        // true.
        isEnabled = false
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the desired size at it, and UNSPECIFIED keeps the
     * desired size.
     */
    private fun measureDimension(desiredSize: Int, measureSpec: Int): Int {
        return when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
            MeasureSpec.AT_MOST -> desiredSize.coerceAtMost(MeasureSpec.getSize(measureSpec))
            else -> desiredSize
        }
    }

    /**
     * Exclusion rects are in the parent's coordinates: one from the parent's left edge to
     * thumbWidth, one from this view's right edge to the parent's right, both spanning this view's
     * top and bottom.
     */
    private fun updateExclusionRects() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

        val parentView = this.parent as? View ?: return

        // exclude the areas left and right of this view from system gestures on the parent
        if (ViewCompat.isLaidOut(parentView) && !parentView.isLayoutRequested) {
            leftExclusionRect.set(0, top, thumbWidth.toInt(), bottom)
            rightExclusionRect.set(right, top, parentView.right, bottom)
            exclusionRects.clear()
            exclusionRects.add(leftExclusionRect)
            exclusionRects.add(rightExclusionRect)
            parentView.systemGestureExclusionRects = exclusionRects
        } else {
            // If the parent is not laid out yet, the rects wait for its next layout pass.
            parentView.addOnLayoutChangeListener(
                object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // Removed first so the listener runs only once.
                        v.removeOnLayoutChangeListener(this)
                        leftExclusionRect.set(0, this@VideoTimelineView.top, thumbWidth.toInt(), this@VideoTimelineView.bottom)
                        rightExclusionRect.set(this@VideoTimelineView.right, this@VideoTimelineView.top, parentView.right, this@VideoTimelineView.bottom)
                        exclusionRects.clear()
                        exclusionRects.add(leftExclusionRect)
                        exclusionRects.add(rightExclusionRect)
                        parentView.systemGestureExclusionRects = exclusionRects
                    }
                }
            )
        }
    }

    /**
     * Thumbnails are copied into the view's own list, so later changes to the caller's list do not
     * reach it.
     */
    fun setThumbnails(
        thumbnails: List<Bitmap>,
        totalDuration: Long,
        startTime: Long
    ) {
        this.thumbnails.run {
            clear()
            addAll(thumbnails)
        }
        durationMs = totalDuration
        startMs = startTime
        // Maps time to pixels: with totalDuration 10000, width 500 and startTime 2000, left
        // becomes 100 and right becomes 3000 / 10000 × 500 = 150. Before layout, width is 0, so
        // onMeasure repeats this.
        if (totalDuration > 0) {
            if (startTime > 0) {
                selectionRect.left = startTime / totalDuration.toFloat() * this.width
            }
            selectionRect.right =
                (startTime + 1000).toFloat() / totalDuration * this.width
        }
        invalidate()
    }

    /**
     * Each thumbnail is drawn thumbWidth wide, whatever the bitmap's own size.
     */
    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return

        val width = this.width
        val thumbHeight = resources.getDimension(R.dimen.size_40dp)
        val thumbWidth = resources.getDimension(R.dimen.size_24dp)

        var currentX = 0F
        thumbnails.forEach {
            // Compares the bitmap's pixel width, not thumbWidth, with the space left.
            if (currentX + it.width > width) {
                // stretch the bitmap over the remaining width
                srcRect.set(0, 0, it.width, it.height)
                dstRect.set(currentX, 0F, width - currentX + currentX, thumbHeight)
                canvas.drawBitmap(it, srcRect, dstRect, null)
                return@forEach
            }
            srcRect.set(0, 0, it.width, it.height)
            dstRect.set(currentX, 0F, currentX + thumbWidth, thumbHeight)
            canvas.drawBitmap(it, srcRect, dstRect, null)
            // Only thumbnails that fit move currentX; a stretched one leaves it where it was.
            currentX += thumbWidth
        }

        // The box is drawn last so it lies over the frames.
        if (selectionRect.right > 0) {
            canvas.drawRoundRect(selectionRect, cornerRadius, cornerRadius, borderPaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateExclusionRects()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = suggestedMinimumWidth + paddingLeft + paddingRight
        val desiredHeight = suggestedMinimumHeight + paddingTop + paddingBottom

        val measuredWidth = measureDimension(desiredWidth, widthMeasureSpec)
        val measuredHeight = measureDimension(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(measuredWidth, measuredHeight)

        // The callback fires only once the width is larger than both borders.
        if (measuredWidth - borderWidth * 2> 0) {
            onMaxWidthReady?.invoke(measuredWidth.toFloat())
            onMaxWidthReady = null
        }

        if (!initialized) {
            if (durationMs > 0) {
                if (startMs > 0) {
                    selectionRect.left = startMs / durationMs.toFloat() * measuredWidth
                }
                selectionRect.right =
                    (startMs + 1000).toFloat() / durationMs * measuredWidth
            }
        }
        initialized = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The window is always 1000 ms long, however long the video is.
        if (event == null) return super.onTouchEvent(event)

        when (event.actionMasked) {
            // Reports the final range on every release or cancel, even when no drag took place.
            // A left edge resting at halfBorder stands for a start of 0.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Otherwise the pixel offset is scaled back to time: left 100, width 500 and
                // duration 10000 give 2000.
                val start = if (selectionRect.left == halfBorder) 0f else selectionRect.left / width *
                    durationMs
                val end = start + 1000L
                onScrollStopped(start.toLong(), end.toLong())
            }
        }
        // If the listener's onDown returns false, the detector returns false and this view
        // receives no more events of that gesture.
        return gestureDetector.onTouchEvent(event)
    }

    fun setOnDown(onDown: () -> Unit) {
        this.onDown = onDown
    }

    fun setOnMaxWidthReady(onMaxWidthReady: (Float) -> Unit) {
        this.onMaxWidthReady = onMaxWidthReady
    }

    fun setOnScroll(onScroll: (startTime: Long, endTime: Long) -> Unit) {
        this.onScroll = onScroll
    }

    fun setOnScrollStopped(onScrollStopped: (startTime: Long, endTime: Long) -> Unit) {
        this.onScrollStopped = onScrollStopped
    }

    /**
     * Inner class so it can read and move the view's selectionRect and call the view's callbacks.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean {
            if (e == null) return super.onDown(e)

            val eventX = e.x
            val eventY = e.y

            if (!isEnabled) {
                return false
            }

            // Nothing to grab until a window has been placed.
            if (selectionRect.right == 0F) {
                return false
            }

            // A copy, so growing the hit area does not move the drawn box.
            val tappedRect = RectF(selectionRect)
            tappedRect.inset(-touchSlop, -touchSlop)
            return tappedRect.contains(eventX, eventY).also {
                if (it) {
                    this@VideoTimelineView.onDown()
                }
            }
        }

        /**
         * GestureDetector gives distanceX as previous x minus current x, so subtracting it makes
         * the box follow the finger.
         */
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {

            val selectionWidth = selectionRect.width()
            // Keeps the right edge at width − halfBorder: with width 500, border 2 and box width
            // 50, maxLeft is 500 − 2 − 50 + 1 = 449 and right is 499.
            val maxLeft = width - borderWidth - selectionWidth + halfBorder

            // Update selection rect position
            selectionRect.left -= distanceX
            if (selectionRect.left > maxLeft) {
                selectionRect.left = maxLeft
            } else if (selectionRect.left < halfBorder) {
                selectionRect.left = halfBorder
            }
            // Rebuilt from the clamped left so the box width never changes while dragging.
            selectionRect.right = selectionRect.left + selectionWidth

            // Calculate video position (start time) directly from selection position
            val start = selectionRect.left / width * durationMs

            // Update view to reflect new selection
            invalidate()

            // Report the new selection range
            this@VideoTimelineView.onScroll(
                start.toLong(),
                (start + 1000L).toLong()
            )

            // Consumes every scroll once onDown has accepted the gesture.
            return true
        }
    }
}
