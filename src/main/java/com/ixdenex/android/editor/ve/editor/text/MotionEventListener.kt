/*
 * Turns raw touches on an editable text item into move, pinch-scale, two-finger-rotate,
 * tap-to-edit and drop-to-delete callbacks. Every event goes to a ScaleGestureDetector,
 * single-pointer events also go to a GestureDetector, and then onTouch updates the shared
 * position, scale and rotation fields by action type and reports them through onGesture on the
 * main dispatcher. ACTION_DOWN must start each stream: it reseeds scale, rotation and position
 * from the supplied providers and records the pointer ids that later MOVE events read. While one
 * finger drags, a delete view is shown and highlighted when the raw touch point lies in
 * deleteZone, and lifting there calls onRemoved.
 */
package com.ixdenex.android.editor.ve.editor.text

import android.content.Context
import android.graphics.RectF
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import geometry.Vector2
import kotlin.math.atan2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The scale, rotation and center providers are read at construction and again on every
 * ACTION_DOWN, so each gesture starts from whatever they return; deleteZone is tested against raw
 * screen coordinates.
 */
class MotionEventListener(
    appContext: Context,
    private val initialScale: () -> Float,
    private val initialRotation: () -> Float,
    private val deleteZone: RectF,
    private val deleteView: View,
    private val onEditText: () -> Unit,
    private val onRequireCenterPoint: () -> Vector2,
    private val onDragging: () -> Unit,
    private val onRemoved: () -> Unit,
    private val onGestureStart: () -> Unit,
    private val onGesture: (scale: Float, rotation: Float, position: Vector2) -> Unit,
    private val onGestureEnd: () -> Unit
) : View.OnTouchListener {
    /**
     * Pointer coordinates captured when the second finger goes down (1 is the primary, 2 the
     * secondary); rotation is measured against the line between them.
     */
    private var startX2 = 0f
    private var startY2 = 0f
    private var startX1 = 0f
    private var startY1 = 0f
    /**
     * Latest positions of the same two pointers, refreshed on each ACTION_MOVE that has both ids.
     */
    private var currentX2 = 0f
    private var currentY2 = 0f
    private var currentX1 = 0f
    private var currentY1 = 0f
    /**
     * Angle from the previous move, relative to the start line; reset to 0 whenever a pointer
     * lifts or the stream is cancelled.
     */
    private var lastAngle: Float = 0f

    /**
     * True while the last checked point was inside deleteZone, so the enlarge animation and haptic
     * run once per entry rather than on every move.
     */
    private var isInDeleteZone = false

    /**
     * Pointer driving one-finger translation; any onScale call invalidates it, so after a pinch
     * dragging stays off until the next ACTION_DOWN.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    /**
     * Ids of the first finger down and of the latest extra finger; rotation runs only while both
     * are valid.
     */
    private var primaryPointerId = MotionEvent.INVALID_POINTER_ID
    private var secondaryPointerId = MotionEvent.INVALID_POINTER_ID
    // Cleared on the first touch down
    private var isFirstTouch = true

    /**
     * Item center in view-local coordinates, seeded from onRequireCenterPoint on ACTION_DOWN and
     * shifted by each drag step.
     */
    private var position = Vector2(0f, 0f)
    private var lastTouchPoint = Vector2(0f, 0f)
    private var scale: Float = initialScale.invoke()
    private var rotation: Float = initialRotation.invoke()

    private val scope = CoroutineScope(MainScope().coroutineContext)

    private val scaleGestureDetector by lazy {
        ScaleGestureDetector(appContext, object : ScaleGestureDetector.OnScaleGestureListener {
            // Returning true lets the detector go on to deliver onScale calls.
            override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean = true

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                // scaleFactor is the span ratio since the previous scale event, so multiplying
                // accumulates: factors 1.1 then 1.1 from 1.0 give 1.21.
                scale *= detector.scaleFactor
                doOnGesture()
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {}
        })
    }

    private val gestureDetector by lazy {
        GestureDetector(appContext, object : GestureDetector.SimpleOnGestureListener() {
            // Fires only after the double-tap timeout passes without a second tap; this detector
            // never sees events with two pointers, so a two-finger touch cannot trigger editing.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onEditText.invoke()
                return super.onSingleTapConfirmed(e)
            }
        })
    }

    // Signed angle in degrees between the start and current two-finger lines, kept within [-180, 180]
    private fun angleBetween(
        fX: Float, fY: Float, sX: Float, sY: Float,
        nfX: Float, nfY: Float, nsX: Float, nsY: Float
    ): Double {
        // Direction of the vector from the primary to the secondary pointer, at the start and now.
        val angle1 = atan2((fY - sY).toDouble(), (fX - sX).toDouble()).toFloat()
        val angle2 = atan2((nfY - nsY).toDouble(), (nfX - nsX).toDouble()).toFloat()
        // Kotlin's % keeps the dividend's sign, so values before wrapping lie in (-360, 360); 270
        // becomes -90 and -270 becomes 90.
        var angle = Math.toDegrees((angle1 - angle2).toDouble()) % 360
        if (angle < -180.0) angle += 360.0
        if (angle > 180.0) angle -= 360.0
        return angle
    }

    /**
     * Dispatching instead of calling directly means onGesture runs after the current event is
     * handled and reads scale, rotation and position as they are then, not as they were at launch.
     */
    private fun doOnGesture() = scope.launch(Dispatchers.Main) {
        onGesture(scale, rotation, position)
    }

    private fun updateDeleteZone(
        isDragging: Boolean,
        x: Float,
        y: Float
    ) {
        // Only a real step shows the view and calls onDragging; the zone test below still runs for
        // small steps.
        if (isDragging) {
            onDragging.invoke()
            // hideDeleteView leaves the view INVISIBLE at alpha 0, so showing it again must
            // restore alpha as well.
            if (deleteView.visibility != View.VISIBLE) {
                deleteView.visibility = View.VISIBLE
                deleteView.alpha = 1f
            }
        }
        if (deleteZone.contains(x, y)) {
            if (!isInDeleteZone) {
                isInDeleteZone = true
                deleteView.clearAnimation()
                deleteView
                    .animate()
                    .setStartDelay(0)
                    .scaleX(1.4f)
                    .scaleY(1.4f)
                    .setDuration(100)
                    .start()
                deleteView.performHapticFeedback(
                    11,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
            }
        } else {
            if (isInDeleteZone) {
                isInDeleteZone = false
                deleteView.clearAnimation()
                deleteView
                    .animate()
                    .setStartDelay(0)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(100)
                    .start()
            }
        }
    }

    /**
     * Resets the zone flag and fades the view out while shrinking it back; visibility flips to
     * INVISIBLE only when the 100 ms fade ends.
     */
    private fun hideDeleteView() {
        isInDeleteZone = false
        deleteView.clearAnimation()
        deleteView
            .animate()
            .alpha(0.0f)
            .setStartDelay(0)
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setDuration(100)
            .withEndAction {
                deleteView.visibility = View.INVISIBLE
            }
            .start()
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // The scale detector gets every event, so a pinch is tracked even while translation and
        // rotation are also handled below.
        scaleGestureDetector.onTouchEvent(event)
        if (event.pointerCount < 2) {
            gestureDetector.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Each new stream starts from the providers' current values rather than from the
                // previous gesture's totals.
                scale = initialScale.invoke()
                rotation = initialRotation.invoke()
                onGestureStart.invoke()

                if (isFirstTouch) {
                    isFirstTouch = false
                }
                lastTouchPoint = Vector2(event.x, event.y)
                activePointerId = event.getPointerId(0)
                primaryPointerId = event.getPointerId(event.actionIndex)
                position = onRequireCenterPoint.invoke()
            }
            MotionEvent.ACTION_UP -> {
                primaryPointerId = -1
                activePointerId = MotionEvent.INVALID_POINTER_ID
                lastAngle = 0.0f
                // Removal depends only on where the finger lifts, in raw coordinates, not on
                // isInDeleteZone.
                if (deleteZone.contains(event.rawX, event.rawY)) {
                    onRemoved.invoke()
                }
                onGestureEnd.invoke()
                hideDeleteView()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Whichever finger lifts, only the secondary id is cleared, so rotation stops
                // until another finger goes down.
                secondaryPointerId = -1
                lastAngle = 0.0f
            }
            MotionEvent.ACTION_MOVE -> {
                try {
                    if (activePointerId != MotionEvent.INVALID_POINTER_ID && !scaleGestureDetector.isInProgress) {
                        if (event.pointerCount == 1) {
                            // findPointerIndex gives -1 when the pointer is absent from this
                            // event, which the check below skips.
                            val i = event.findPointerIndex(activePointerId)
                            if (i >= 0) {
                                val x = event.getX(i)
                                val y = event.getY(i)
                                val rX = event.rawX
                                val rY = event.rawY

                                val diff = Vector2(
                                    x - lastTouchPoint.x,
                                    y - lastTouchPoint.y
                                )
                                // A step of (3, 0) counts as dragging; a step of (1, 1) does not.
                                val isDragging = diff.x > 2f || diff.y > 2f
                                lastTouchPoint = Vector2(x, y)
                                // Center (100, 200) with a finger step from (50, 50) to (53, 48)
                                // gives diff (3, -2) and position (103, 198).
                                position = position.plus(Vector2(diff.x, diff.y))
                                doOnGesture()
                                updateDeleteZone(isDragging, rX, rY)
                            }
                        }
                    }
                    // Returning here still consumes the event.
                    if (primaryPointerId == MotionEvent.INVALID_POINTER_ID || secondaryPointerId == MotionEvent.INVALID_POINTER_ID) return true
                    val pt1Index = event.findPointerIndex(primaryPointerId)
                    val pt2Index = event.findPointerIndex(secondaryPointerId)
                    currentX1 = event.getX(pt1Index)
                    currentY1 = event.getY(pt1Index)
                    currentX2 = event.getX(pt2Index)
                    currentY2 = event.getY(pt2Index)
                    // The secondary pointer is passed first, so each line runs from the primary to
                    // the secondary finger.
                    val angle = angleBetween(
                        startX2, startY2, startX1, startY1,
                        currentX2, currentY2, currentX1, currentY1
                    ).toFloat()
                    // angle is the total turn since the second finger went down, so its change
                    // gives the step: with the start line at 0 rad and the current one at π/2,
                    // angle is -90, diff from lastAngle 0 is 90 and rotation grows by 90; a next
                    // angle of -100 adds 10.
                    val diff = lastAngle - angle
                    // A NaN or infinite angle leaves lastAngle and rotation unchanged.
                    if (!angle.isInfinite() && !angle.isNaN()) {
                        lastAngle = angle
                        rotation += diff
                        doOnGesture()
                    }
                } catch (t: Throwable) {
                    // Any failure in the pointer lookups is printed and the event is still
                    // consumed.
                    t.printStackTrace()
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Each extra finger calls onGestureStart again.
                onGestureStart.invoke()
                try {
                    // A third finger replaces the secondary pointer and resets the start line to
                    // the current positions.
                    val id = event.getPointerId(event.actionIndex)
                    secondaryPointerId = id
                    if (primaryPointerId == MotionEvent.INVALID_POINTER_ID || secondaryPointerId == MotionEvent.INVALID_POINTER_ID) return true
                    val pt1Index = event.findPointerIndex(primaryPointerId)
                    val pt2Index = event.findPointerIndex(secondaryPointerId)
                    startX1 = event.getX(pt1Index)
                    startY1 = event.getY(pt1Index)
                    startX2 = event.getX(pt2Index)
                    startY2 = event.getY(pt2Index)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel resets the same state as ACTION_UP but never calls onRemoved.
                onGestureEnd.invoke()
                primaryPointerId = -1
                secondaryPointerId = -1
                activePointerId = MotionEvent.INVALID_POINTER_ID
                lastAngle = 0.0f
                hideDeleteView()
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the stream coming to this
        // listener.
        return true
    }
}
