/*
 * Forwards 2D brush drawing and touch gestures to the inherited veEditor. Each call reads that
 * editor once and returns -301 when it is null, or returns the editor's own value when it is
 * present. A brush session is opened with begin2DBrush, receives touch and pan events, and is
 * closed with end2DBrush, which passes the image path through unchanged.
 */
package nle

import com.bytedance.ies.nle.editor_jni.INLEBrushRuntime
import com.bytedance.ies.nle.editor_jni.NLEGestureType
import com.ss.android.vesdk.VEGestureType
import runtime.EditorRuntimeBase

class NleBrushRuntime : EditorRuntimeBase(),
    INLEBrushRuntime {

    /**
     * The gesture is mapped by enum constant name through VEGestureType.valueOf, which throws
     * IllegalArgumentException if no constant has the same name.
     */
    override fun processTouchDownEvent(
        x: Float,
        y: Float,
        gestureType: NLEGestureType
    ): Int {
        // The field is copied into a local so that the null check and the call use the same
        // reference.
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.processTouchDownEvent(
            x,
            y,
            VEGestureType.valueOf(gestureType.name)
        )
    }

    override fun processTouchUpEvent(
        x: Float,
        y: Float,
        gestureType: NLEGestureType
    ): Int {
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.processTouchUpEvent(
            x,
            y,
            VEGestureType.valueOf(gestureType.name)
        )
    }


    /**
     * Position, deltas and factor go to the editor unchanged, with no clamping or scaling here.
     */
    override fun processPanEvent(
        x: Float,
        y: Float,
        deltaX: Float,
        deltaY: Float,
        factor: Float
    ): Int {
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.processPanEvent(x, y, deltaX, deltaY, factor)
    }


    override fun set2DBrushColor(color: Int): Int {
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.set2DBrushColor(color)
    }


    override fun set2DBrushSize(size: Float): Int {
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.set2DBrushSize(size)
    }

    override fun set2DBrushCanvasAlpha(alpha: Float): Int {
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.set2DBrushCanvasAlpha(alpha)
    }


    /**
     * With no editor this reports false, so a missing editor reads as "not empty" rather than as
     * an error code.
     */
    override fun is2DBrushEmpty(): Boolean {
        val ve = veEditor
        return ve?.is2DBrushEmpty() ?: false
    }

    override fun undo2DBrush(): Int {
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.undo2DBrush()
    }


    override fun begin2DBrush(): Int {
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.begin2DBrush()
    }

    /**
     * With no editor this returns -301 in place of a count, so callers must treat a negative value
     * as failure, not as a stroke count.
     */
    override fun get2DBrushStrokeCount(): Int {
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.get2DBrushStrokeCount()
    }

    override fun end2DBrush(brushImagePath: String): Int {
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.end2DBrush(brushImagePath)
    }
}
