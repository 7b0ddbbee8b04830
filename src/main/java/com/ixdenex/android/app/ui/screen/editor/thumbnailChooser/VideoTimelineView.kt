/*
 * Draws a horizontal strip of video thumbnails with a rounded border marking a one-second window,
 * and lets the user drag that window to choose a start time. loadThumbnails and the first
 * onMeasure place the window from a start and duration in milliseconds. The gesture listener moves
 * the window, turns its left edge back into startMillis and reports the range through the scroll
 * callback, while onTouchEvent reports the final range on release. The view starts disabled, so a
 * caller must enable it before drags are accepted. On Android Q and later, each layout also sets
 * system gesture exclusion strips on the parent so edge drags reach the timeline.
 */
package com.ixdenex.android.app.ui.screen.editor.thumbnailChooser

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
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

class VideoTimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val borderWidth: Float = resources.getDimension(R.dimen.common_border_width)
    private val cornerRadius: Float = resources.getDimension(R.dimen.size_4dp)
    private val borderPaint: Paint = Paint(1).apply {
        color = context.getContextColor(R.color.music_trimmer_border_color)
        strokeWidth = borderWidth
        style = Paint.Style.STROKE
    }

    private val srcRect: Rect = Rect(0, 0, 0, 0)
    private val dstRect: RectF = RectF(0f, 0f, 0f, 0f)
    private val thumbnails: MutableList<Bitmap> = mutableListOf()
    private val thumbnailHeight: Float = resources.getDimension(R.dimen.size_40dp)
    private val touchPadding: Float = resources.getDimension(R.dimen.size_16dp)
    private val halfBorderWidth = borderWidth / 2
    /**
     * Top, left and bottom are inset by half the stroke so the border, drawn centered on the rect
     * edges, stays inside the view; right stays 0 until a duration and a width are known, and 0
     * means there is no selection yet.
     */
    private val selectionRect: RectF = RectF(halfBorderWidth, halfBorderWidth, 0f, thumbnailHeight - halfBorderWidth)
    private var durationMs: Long = 0
    private var startMillis: Long = 0
    /**
     * Set after the first onMeasure; only that first pass positions the window from startMillis.
     */
    private var measured: Boolean = false
    /**
     * Called at most once, then cleared in onMeasure.
     */
    private var maxWidthListener: ((width: Float) -> Unit)? = null
    private var scrollStoppedListener: (start: Long, end: Long) -> Unit = { _, _ -> }
    private var scrollListener: (start: Long, end: Long) -> Unit = { _, _ -> }
    private var downListener: () -> Unit = {}
    private val gestureExclusionWidth: Float = resources.getDimension(R.dimen.size_24dp)
    private val gestureExclusionRects: MutableList<Rect> = mutableListOf()
    private val leftExclusionRect: Rect = Rect()
    private val rightExclusionRect: Rect = Rect()
    private val gestureDetector: GestureDetector

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            val downX = e.x
            val downY = e.y
            if (!isEnabled) return false
            // A right edge of 0 means the window was never sized, so there is nothing to grab.
            if (selectionRect.right == 0f) return false
            // The hit area is the window grown by touchPadding on each side, so a touch slightly
            // outside the border still starts a drag.
            val expanded = RectF().apply {
                set(selectionRect)
                inset(-touchPadding, -touchPadding)
            }
            val isInRect = expanded.contains(downX, downY)
            if (isInRect) downListener()
            // Returning false for the down event makes the view decline the touch, so the later
            // scroll events of that touch are not delivered here.
            return isInRect
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val width = selectionRect.width()
            // This is the window width plus half a border, the room the window and its right
            // stroke need.
            val visibleRight = width + borderWidth - halfBorderWidth

            selectionRect.left -= distanceX
            // Clamps left to the range halfBorderWidth to viewWidth minus visibleRight; with view
            // width 500, window width 50 and border 2, left stays within 1 to 449.
            if (selectionRect.left > this@VideoTimelineView.width - visibleRight) {
                selectionRect.left = this@VideoTimelineView.width - visibleRight
            } else if (selectionRect.left < halfBorderWidth) {
                selectionRect.left = halfBorderWidth
            }
            // The width is kept, so dragging only moves the window.
            selectionRect.right = selectionRect.left + width

            // The left edge as a fraction of the view width, scaled to the duration: left 100 of
            // 500 with duration 10000 gives 2000 ms.
            startMillis = selectionRect.left.div(this@VideoTimelineView.width).times(durationMs).toLong()

            invalidate()
            // The reported end is always one second after the start.
            scrollListener(startMillis, startMillis + 1000L)
            return true
        }
    }

    init {
        gestureDetector = GestureDetector(context, gestureListener)
        // The rounded background together with clipToOutline clips the thumbnails to the rounded
        // corners.
        background = MaterialShapeDrawable(ShapeAppearanceModel.builder().setAllCornerSizes(cornerRadius).build())
        backgroundTintList = ColorStateList.valueOf(context.getContextColor(R.color.off_white))
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = true
        // onDown ignores touches until a caller enables the view.
        isEnabled = false
    }

    private fun measureDimension(desiredSize: Int, measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            MeasureSpec.EXACTLY -> size
            MeasureSpec.AT_MOST -> desiredSize.coerceAtMost(size)
            else -> desiredSize
        }
    }

    private fun updateSystemGestureExclusion() {
        // systemGestureExclusionRects exists only from API 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

        val parent = parent as? View ?: return

        // If the parent has no valid layout yet, its bounds are not final, so the rects are
        // computed once on its next layout and the listener then removes itself.
        if (!parent.isLaidOut || parent.isLayoutRequested) {
            parent.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    // The left strip is gestureExclusionWidth wide from x 0; the right strip runs
                    // from this view's right edge to parent.right; both cover this view's vertical
                    // span.
                    leftExclusionRect.set(0, this@VideoTimelineView.top, gestureExclusionWidth.toInt(), this@VideoTimelineView.bottom)
                    rightExclusionRect.set(this@VideoTimelineView.right, this@VideoTimelineView.top, view.right, this@VideoTimelineView.bottom)
                    gestureExclusionRects.clear()
                    gestureExclusionRects.add(leftExclusionRect)
                    gestureExclusionRects.add(rightExclusionRect)
                    view.systemGestureExclusionRects = gestureExclusionRects
                }
            })
        } else {
            leftExclusionRect.set(0, top, gestureExclusionWidth.toInt(), bottom)
            rightExclusionRect.set(right, top, parent.right, bottom)
            gestureExclusionRects.clear()
            gestureExclusionRects.add(leftExclusionRect)
            gestureExclusionRects.add(rightExclusionRect)
            parent.systemGestureExclusionRects = gestureExclusionRects
        }
    }

    fun loadThumbnails(bitmaps: List<Bitmap>, duration: Long, start: Long) {
        thumbnails.clear()
        thumbnails.addAll(bitmaps)
        durationMs = duration
        startMillis = start
        if (duration > 0) {
            // When start is 0, left goes back to halfBorderWidth. Example: duration 10000,
            // width 500 and start 2000 give left 100 and right 150. Before layout, width is 0, so
            // right stays 0 until onMeasure sets it.
            selectionRect.left = if (start > 0) start.toFloat().div(duration).times(width) else halfBorderWidth
            selectionRect.right = (start + 1000).toFloat().div(duration).times(width)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        val viewWidth = width
        // Each slot is step wide and the thumbnail height tall whatever the bitmap size; srcRect
        // always covers the whole bitmap, so the bitmap is scaled into its slot.
        val viewHeight = resources.getDimension(R.dimen.size_40dp)
        val step = resources.getDimension(R.dimen.size_24dp)

        var x = 0f
        thumbnails.forEach { bitmap ->
            if (x + bitmap.width > viewWidth) {
                srcRect.set(0, 0, bitmap.width, bitmap.height)
                val dx = viewWidth - x
                dstRect.set(x, 0f, x + dx, viewHeight)
                canvas.drawBitmap(bitmap, srcRect, dstRect, null)
            } else {
                srcRect.set(0, 0, bitmap.width, bitmap.height)
                dstRect.set(x, 0f, x + step, viewHeight)
                canvas.drawBitmap(bitmap, srcRect, dstRect, null)
                x += step
            }
        }

        // The border is drawn after the thumbnails so it sits on top, and only once the window has
        // a size.
        if (selectionRect.right > 0) canvas.drawRoundRect(selectionRect, cornerRadius, cornerRadius, borderPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The exclusion rects depend on final bounds, so they are refreshed after every layout.
        updateSystemGestureExclusion()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = suggestedMinimumWidth + paddingLeft + paddingRight
        val desiredHeight = suggestedMinimumHeight + paddingTop + paddingBottom
        val measuredWidth = measureDimension(desiredWidth, widthMeasureSpec)
        val measuredHeight = measureDimension(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
        val maxWidth = measuredWidth - borderWidth * 2
        // The listener receives the full measured width, not maxWidth; the border check only gates
        // the call.
        if (maxWidth > 0) {
            maxWidthListener?.invoke(measuredWidth.toFloat())
            maxWidthListener = null
        }
        // Repeats the placement from loadThumbnails for a load made before layout, when width was
        // 0; with startMillis 0, left keeps its current value.
        if (!measured && durationMs > 0) {
            if (startMillis > 0) selectionRect.left = startMillis.toFloat().div(durationMs).times(measuredWidth)
            selectionRect.right = (startMillis + 1000).toFloat().div(durationMs).times(measuredWidth)
        }
        measured = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)

        // Fires before the detector sees the event, on every release or cancel that reaches the
        // view, whether or not the window moved.
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            scrollStoppedListener(startMillis, startMillis + 1000L)
        }
        return gestureDetector.onTouchEvent(event)
    }

    fun setOnDown(onDown: () -> Unit) {
        downListener = onDown
    }

    /**
     * Only the first measure with a positive usable width triggers this callback; setting it again
     * arms it for the next measure.
     */
    fun setOnMaxWidthReady(onMaxWidthReady: (width: Float) -> Unit) {
        maxWidthListener = onMaxWidthReady
    }

    fun setOnScroll(onScroll: (start: Long, end: Long) -> Unit) {
        scrollListener = onScroll
    }

    fun setOnScrollStopped(onScrollStopped: (start: Long, end: Long) -> Unit) {
        scrollStoppedListener = onScrollStopped
    }
}
