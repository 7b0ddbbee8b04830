/*
 * Adapts a movable, scalable and rotatable paster view to the AliyunPasterBaseView interface that
 * the editor controller reads, and drives its edit lifecycle from touch input. Construction copies
 * the controller's size, mirror flag and rotation into the view, registers this object with the
 * controller and enters edit mode. The touch handler and delete target are set up only after the
 * container's queued posts run. TouchHandler drags with one finger, scales by pinch and rotates
 * from the angle between two pointers, while showing and highlighting a delete target under the
 * drag. On release it runs the debounced onEnterEditMode hook, reports a release over the delete
 * area, or commits the edited value of type T to the listener.
 */
package com.ixdenex.android.app.ui.screen.camera.widget.paster

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.aliyun.svideosdk.editor.AliyunPasterBaseView
import com.aliyun.svideosdk.editor.AliyunPasterController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.ui.common.util.debounce
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.domain.entity.media.Media
import kotlin.math.abs
import kotlin.math.atan2
import kotlinx.coroutines.k0_2

/**
 * T is the type of value that subclasses build in getEditedText and that the listener receives in
 * onEditFinished.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class AbstractPasterUISimpleImpl<T>(
    private val pasterView: BaseAliyunPasterView,
    private val contentView: View,
    private val controller: AliyunPasterController,
    private val deleteView: View,
    private val container: ViewGroup,
    private val listener: PasterEditListener<T>
) : AliyunPasterBaseView {
    // region AliyunPasterBaseView
    override fun getPasterView(): View = pasterView
    /**
     * contentView doubles as the text view, and the text offsets and rotation below are fixed at
     * zero, so the controller places it with no offset inside the paster.
     */
    override fun getTextView(): View = contentView
    /**
     * Centre coordinates are floats truncated toward zero by toInt, so a centre at 120.9 reports
     * 120.
     */
    override fun getPasterCenterX() = pasterView.center[0].toInt()
    override fun getPasterCenterY() = pasterView.center[1].toInt()
    override fun getBackgroundBitmap(): Bitmap? = null
    override fun getPasterRotation() = pasterView.rotation
    /**
     * Reported size is content size times the view's current scale, truncated; for example,
     * content 200 px wide at scale 1.5 reports 300. Height uses scale[1] in the same way.
     */
    override fun getPasterWidth() = (pasterView.scale[0] * pasterView.getContentWidth()).toInt()
    override fun getPasterHeight() = (pasterView.scale[1] * pasterView.getContentHeight()).toInt()
    override fun getPasterTextOffsetX() = 0
    override fun getPasterTextOffsetY() = 0
    override fun getPasterTextRotation() = 0f
    override fun isPasterMirrored() = pasterView.isMirror
    // endregion AliyunPasterBaseView

    private var editing = false
    /**
     * When true, a release after a drag outside the delete area, and ACTION_CANCEL, do not call
     * commitEdit; it changes only through setAutoCommit.
     */
    private var autoCommit = false

    /**
     * Changing this through setAspectRatio recomputes the delete area on a later frame.
     */
    private var aspectRatio: Media.AspectRatio = Media.AspectRatio.PORTRAIT

    /**
     * Displacement of the paster centre from originalCenter, captured on each ACTION_DOWN.
     */
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f

    /**
     * Tracks whether the enlarged/faded highlight is applied, so each animation starts once on
     * entering and once on leaving the delete area instead of on every move; reset on ACTION_UP.
     */
    private var deleteHighlighted = false

    /**
     * Set from the first ACTION_DOWN only; needsCenter guarantees the lateinit is assigned before
     * the offset computation reads it.
     */
    private lateinit var originalCenter: FloatArray
    private var needsCenter: Boolean = true

    /**
     * Window-based rectangle; an empty RectF never contains a point, so before the first
     * computation nothing counts as over the delete target.
     */
    protected var deleteArea = RectF()

    init {
        // The view must hold the controller's stored geometry before setPasterView below, because
        // the controller then reads it back through the overrides above.
        pasterView.setContentWidth(controller.pasterWidth)
        pasterView.setContentHeight(controller.pasterHeight)
        pasterView.isMirror = controller.isPasterMirrored
        pasterView.rotateTo(controller.pasterRotation)

        // Start at zero with duration Long.MAX_VALUE so the paster covers the whole timeline.
        controller.pasterStartTime = 0
        controller.pasterDuration = Long.MAX_VALUE
        // Deferred to a later frame so the views have been laid out; updateDeleteArea posts once
        // more, so the rectangle is computed one post after the listener is attached.
        container.post {
            updateDeleteArea()
            pasterView.setOnTouchListener(TouchHandler())
        }
        controller.setPasterView(this)

        // A new paster starts visible, in front, enabled and with editStart sent to the
        // controller.
        enterEditMode()
    }

    private fun hasPaster(): Boolean = controller.isPasterExists()

    /**
     * Update the delete area on next tick
     */
    private fun updateDeleteArea() {
        // Posting waits until queued layout work has run, so deleteView's size and position
        // reflect changes such as a new aspect ratio.
        container.post { computeDeleteArea() }
    }

    /**
     * Compute the delete area
     */
    private fun computeDeleteArea() {
        deleteArea = RectF()
        // Pads 12 dp on each side; at density 3 the padding is 36 px, so a 48×48 view at (100,
        // 200) gives left 64, top 164, right 184, bottom 284.
        val padding = DimensionUtils.dpToPx(pasterView.context, 12f).toFloat()
        val l = IntArray(2)
        deleteView.getLocationInWindow(l)
        deleteArea.apply {
            left = l[0] - padding
            right = l[0] + deleteView.width + padding
            top = l[1] - padding
            bottom = l[1] + deleteView.height + padding
        }
    }

    // region States
    fun isEditing() = editing

    fun isAutoCommit() = autoCommit

    /**
     * Wraps the abstract onEnterEditMode with the project's debounce helper in the given coroutine
     * scope; ACTION_UP of a gesture that stayed within the touch slop calls it.
     */
    private val enterEditModeDebounce = debounce<Unit>(coroutineScope = k0_2.b()) { onEnterEditMode() }
    // endregion States

    // region Util
    fun isPointOnPaster(event: MotionEvent?): Boolean =
        pasterView.containsPoint(event?.x ?: -1f, event?.y ?: -1f)

    fun translatePaster(dx: Float, dy: Float) {
        pasterView.moveBy(dx, dy)
    }

    /**
     * Edit mode is entered first so the view is visible while it animates; when the animation
     * ends, getEditedText runs and finishEdit closes the session.
     */
    fun moveToCenter() {
        enterEditMode()
        pasterView.animateToCenter {
            getEditedText()
            finishEdit()
        }
    }

    fun getController() = controller

    /**
     * The controller drops the paster first, then the view is detached if it has a parent, which
     * is assumed to be a ViewGroup.
     */
    fun removePaster() {
        controller.removePaster()
        pasterView.parent?.let {
            (it as ViewGroup).removeView(pasterView)
        }
    }

    fun getAspectRatio() = aspectRatio
    fun setAspectRatio(aspectRatio: Media.AspectRatio) {
        this.aspectRatio = aspectRatio
        updateDeleteArea()
    }

    fun getListener() = listener
    fun getAliyunPasterView() = pasterView
    // endregion Util

    // region Events
    fun handleTouch(event: MotionEvent?): Boolean {
        // Outside edit mode, only a touch on the paster starts editing and is forwarded; any other
        // touch returns false so the caller can handle it. In edit mode every event goes to
        // pasterView and so to TouchHandler.
        if (!isEditing()) {
            if (isPointOnPaster(event)) {
                enterEditMode()
            } else {
                return false
            }
        }
        return pasterView.dispatchTouchEvent(event)
    }
    // endregion Events

    // region Edit update
    fun setAutoCommit(autoCommit: Boolean) {
        this.autoCommit = autoCommit
    }
    // endregion Edit update

    // region Edit controls
    abstract fun onEnterEditMode()
    protected abstract fun onEditStart()
    protected abstract fun onEditEnd()

    abstract fun getEditedText(): T

    /**
     * Returns at once when already editing, so onEditStart and controller.editStart run once per
     * edit session.
     */
    fun enterEditMode() {
        if (editing) return
        editing = true
        pasterView.visibility = View.VISIBLE
        pasterView.bringToFront()
        pasterView.isEnabled = true
        onEditStart()
        controller.editStart()
    }

    open fun finishEdit() {
        // Nothing happens if the controller no longer holds a paster, and editing then stays true.
        if (editing && hasPaster()) {
            onEditEnd()
            exitEditMode()
            editing = false
        }
    }

    /**
     * Hides and disables the view but leaves it in the hierarchy and does not call onEditEnd;
     * commitEdit relies on this.
     */
    protected fun exitEditMode() {
        editing = false
        pasterView.visibility = View.INVISIBLE
        pasterView.isEnabled = false
        controller.editCompleted()
    }


    /**
     * On AliyunPasterWithTextView a true value freezes the content size, so later measurement uses
     * stored size times scale.
     */
    protected fun applyEditCompleted(value: Boolean) {
        (contentView as? TextEditor)?.setEditCompleted(value)
        pasterView.setEditCompleted(value)
    }
    // endregion Edit controls

    protected fun commitEdit() {
        // The value is read before the view is marked complete and hidden, and editing is already
        // false when the listener receives it. onEditEnd is not called on this path.
        val text = getEditedText()
        applyEditCompleted(true)
        exitEditMode()
        listener.onEditFinished(text)
    }

    /**
     * Holds per-gesture pointer state for one paster: pointer ids, last and down positions for
     * dragging, start and end positions of two fingers for rotation, and the previous rotation
     * angle.
     */
    inner class TouchHandler : View.OnTouchListener {
        private var lastX: Float = 0f
        private var lastY: Float = 0f
        private var downX: Float = 0f
        private var downY: Float = 0f

        /**
         * Positions of the first and second tracked pointers at ACTION_POINTER_DOWN (start) and at
         * the latest ACTION_MOVE (end).
         */
        private var startX2: Float = 0f
        private var startY2: Float = 0f
        private var startX1: Float = 0f
        private var startY1: Float = 0f
        private var endX2: Float = 0f
        private var endY2: Float = 0f
        private var endX1: Float = 0f
        private var endY1: Float = 0f

        /**
         * Angle from the previous move, so rotation applies only the change; reset to 0 on pointer
         * up, up and cancel.
         */
        private var lastAngle: Float = 0F

        /**
         * True from ACTION_DOWN while the finger stays within touch slop of the down point; a
         * second finger or leaving the slop clears it, so true at ACTION_UP means a tap.
         */
        private var moved = false

        private val noPointer = -1
        private var dragPointerId = noPointer
        private var firstPointerId = noPointer
        private var secondPointerId = noPointer

        private val configuration = ViewConfiguration.get(pasterView.context)
        private val touchSlop = configuration.scaledTouchSlop
        /**
         * Squared slop avoids a square root; with a slop of 24 px the limit is 576, compared
         * against tdx² + tdy².
         */
        private val slopDistance2 = touchSlop * touchSlop

        private val scaleGestureDetector =
            ScaleGestureDetector(
                pasterView.context,
                object : ScaleGestureDetector.OnScaleGestureListener {
                    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean = true

                    // Clearing dragPointerId stops one-finger translation for the rest of the
                    // gesture, until the next ACTION_DOWN; the factor is applied equally on both
                    // axes.
                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        val scaleFactor = detector.scaleFactor
                        dragPointerId = noPointer
                        pasterView.scaleBy(scaleFactor, scaleFactor)
                        return true
                    }

                    override fun onScaleEnd(detector: ScaleGestureDetector) {}
                })

        /**
         * Returns in degrees the direction of the line from (x2, y2) to (x1, y1) minus that of the
         * line from (x4, y4) to (x3, y3), folded into [-180, 180]. Because Kotlin % keeps the sign
         * of the dividend, a raw 340 becomes -20 and -340 becomes 20; a horizontal first line and
         * a vertical second line give -90.
         */
        private fun evalAngle(
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float,
            x3: Float,
            y3: Float,
            x4: Float,
            y4: Float
        ): Double {
            // in degree
            var r =
                Math.toDegrees(
                    (atan2((y1 - y2).toDouble(), (x1 - x2).toDouble()).toFloat() - atan2(
                        (y3 - y4).toDouble(),
                        (x3 - x4).toDouble()
                    ).toFloat()).toDouble()
                ) % 360

            if (r < -180.0) {
                r += 360.0
            }

            if (r > 180.0) {
                r -= 360.0
            }

            return r
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The detector sees every event first, so isInProgress is current when ACTION_MOVE
            // checks it.
            scaleGestureDetector.onTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    moved = true
                    if (needsCenter) {
                        originalCenter = pasterView.center
                        needsCenter = false
                    }
                    val center = pasterView.center
                    lastX = event.x
                    lastY = event.y
                    downX = event.x
                    downY = event.y
                    offsetX = center[0] - originalCenter[0]
                    offsetY = center[1] - originalCenter[1]

                    // For ACTION_DOWN, index 0 and actionIndex name the same pointer, so drag and
                    // first-pointer ids start equal.
                    dragPointerId = event.getPointerId(0)

                    firstPointerId = event.getPointerId(event.actionIndex)
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A second finger turns the gesture into a non-tap and records both fingers'
                    // start positions for rotation; any exception from the lookups is reported to
                    // Crashlytics and the gesture continues.
                    secondPointerId = event.getPointerId(event.actionIndex)
                    moved = false
                    try {
                        if (firstPointerId != noPointer && secondPointerId != noPointer) {
                            startX1 = event.getX(event.findPointerIndex(firstPointerId))

                            startY1 = event.getY(event.findPointerIndex(firstPointerId))

                            startX2 = event.getX(event.findPointerIndex(secondPointerId))

                            startY2 = event.getY(event.findPointerIndex(secondPointerId))
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    try {
                        // Translation runs only for a single finger, no active pinch, and a drag
                        // pointer not cleared by scaling.
                        if (dragPointerId != noPointer &&
                            !scaleGestureDetector.isInProgress &&
                            event.pointerCount == 1
                        ) {
                            val index = event.findPointerIndex(dragPointerId)
                            if (index >= 0) {
                                val x = event.getX(index)
                                val y = event.getY(index)
                                val rawX = event.rawX
                                val rawY = event.rawY

                                val dx = x - lastX
                                val dy = y - lastY
                                val tdx = x - downX
                                val tdy = y - downY
                                // Movements of more than 2 px in one event notify the listener and
                                // reveal the delete view; the translation itself is applied for
                                // any movement.
                                val move = abs(dx) > 2 || abs(dy) > 2
                                lastX = x
                                lastY = y
                                // Once cleared, moved stays false for the gesture; with slop 24, a
                                // finger 30 px away gives 900 ≥ 576, which clears it.
                                if (moved) {
                                    moved = tdx * tdx + tdy * tdy < slopDistance2
                                }
                                translatePaster(dx, dy)
                                if (move) {
                                    listener.onPasterMoved()
                                }

                                if (move) {
                                    if (deleteView.visibility != View.VISIBLE) {
                                        deleteView.visibility = View.VISIBLE
                                        deleteView.alpha = 1f
                                    }
                                }

                                // Highlight
                                if (deleteArea.contains(rawX, rawY)) {
                                    if (!deleteHighlighted) {
                                        deleteHighlighted = true
                                        deleteView.clearAnimation()
                                        deleteView.animate()
                                            .setStartDelay(0)
                                            .scaleX(1.4f)
                                            .scaleY(1.4f)
                                            .setDuration(100)
                                            .start()
                                        pasterView.clearAnimation()
                                        pasterView.animate()
                                            .setStartDelay(0).alpha(0.7f).setDuration(100).start()
                                        // Fires with FLAG_IGNORE_GLOBAL_SETTING so it is not
                                        // suppressed by the device's haptic setting.
                                        deleteView.performHapticFeedback(
                                            11,
                                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                                        )
                                    }
                                } else {
                                    if (deleteHighlighted) {
                                        deleteHighlighted = false
                                        deleteView.clearAnimation()
                                        deleteView.animate()
                                            ?.setStartDelay(0)
                                            ?.scaleX(1f)
                                            ?.scaleY(1f)
                                            ?.setDuration(100)
                                            ?.start()
                                        pasterView.clearAnimation()
                                        pasterView.animate()
                                            .setStartDelay(0).alpha(1f).setDuration(100).start()
                                    }
                                }
                            }
                        }
                        // Rotation runs whenever both ids are set, alongside any pinch scaling.
                        if (firstPointerId != noPointer && secondPointerId != noPointer) {
                            val indexFirst = event.findPointerIndex(firstPointerId)
                            val indexSecond = event.findPointerIndex(secondPointerId)
                            endX1 = event.getX(indexFirst)

                            endY1 = event.getY(indexFirst)

                            endX2 = event.getX(indexSecond)

                            endY2 = event.getY(indexSecond)

                            val data =
                                evalAngle(
                                    startX2,
                                    startY2,
                                    startX1,
                                    startY1,
                                    endX2,
                                    endY2,
                                    endX1,
                                    endY1
                                ).toFloat()

                            // With lastAngle at 0, the first move rotates by the whole angle since
                            // POINTER_DOWN, and later moves by the change; angles -10 then -15
                            // give rotations of 10 then 5.
                            val diff = (lastAngle - data)

                            // A NaN or infinite angle consumes the event without rotating or
                            // updating lastAngle.
                            if (data.isInfinite() || data.isNaN()) {
                                return true
                            }

                            lastAngle = data

                            // Rotation pivots on the view's current translation.
                            val translate = pasterView.getTranslation()

                            pasterView.rotateBy(diff, translate[0], translate[1])
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                MotionEvent.ACTION_POINTER_UP -> {

                    // Only the second id is cleared, which stops rotation; after a pinch
                    // dragPointerId is still cleared, so the remaining finger does not drag.
                    secondPointerId = noPointer
                    lastAngle = 0F
                }
                MotionEvent.ACTION_UP -> {
                    dragPointerId = noPointer
                    firstPointerId = noPointer

                    lastAngle = 0F
                    if (moved) {
                        enterEditModeDebounce(Unit)
                        moved = false
                    } else {
                        // After a drag or multi-touch, releasing over the delete area reports it
                        // to the listener, and releasing elsewhere commits unless autoCommit is
                        // set.
                        if (deleteArea.contains(event.rawX, event.rawY)) {
                            listener.onPasterTapped()
                        } else if (!isAutoCommit()) {
                            commitEdit()
                        }
                    }

                    // Whatever the branch, the delete view shrinks back, fades out and becomes
                    // invisible when the animation ends.
                    deleteHighlighted = false
                    deleteView.clearAnimation()
                    deleteView.animate()
                        .alpha(0f)
                        .setStartDelay(0)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                        .withEndAction { deleteView.visibility = View.INVISIBLE }
                        .start()
                }
                // Cancel clears all pointer state and commits the edit unless autoCommit is set.
                MotionEvent.ACTION_CANCEL -> {
                    firstPointerId = noPointer
                    secondPointerId = noPointer
                    dragPointerId = noPointer
                    moved = false
                    lastAngle = 0F
                    if (!isAutoCommit()) {
                        commitEdit()
                    }
                }
            }
            // Every event is consumed, so views under the paster never see its touches.
            return true
        }
    }

    // region Listeners
    interface PasterEditListener<T> {
        fun onTextEdited(textInfo: T)
        /**
         * Called by commitEdit with the value from getEditedText.
         */
        fun onEditFinished(textInfo: T)
        fun onEditCancelled(textInfo: T) {}
        /**
         * Called on each move event in which the finger moved more than 2 px.
         */
        fun onPasterMoved() {}
        /**
         * Called when a drag or multi-touch gesture ends over the delete area.
         */
        fun onPasterTapped()
        fun onPasterScaled() {}
    }
    // endregion Listeners
}
