/*
 * An abstract ViewGroup that shows one content view under a Matrix transform and pins every other
 * child to a corner of the transformed content. Subclasses supply the content view and its
 * unscaled size. In onLayout, MatrixTransform splits the matrix into translation, per-axis scale
 * and rotation. The content view is then laid out at the scaled size around the view center plus
 * the translation, and rotated. The four content corners are mapped through the same matrix, and
 * each other child is placed by its layout_gravity. The matrix uses the view center as its origin,
 * so getCenter and onLayout both add half the view size back.
 */
package com.ixdenex.android.editor.api.textPaster

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

abstract class BasePasterView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle), PasterContainer {

    @JvmField
    protected val matrix: Matrix = Matrix()
    private val tempMatrix: Matrix = Matrix()
    private val pendingMatrix: Matrix = Matrix()
    private var scaleMode = SCALE_CUSTOM
    private val mapMatrix: Matrix = Matrix()
    private val transform: BasePasterView.MatrixTransform = BasePasterView.MatrixTransform()
    private var baseWidth = 640
    private var baseHeight = 640
    var layoutWidth = 0
    /**
     * Copied from the parent's size by updateParentSize after construction; both stay 0 if no
     * ViewGroup parent exists when that runs.
     */
    var layoutHeight = 0
    private var mirror = false

    init {
        // Posted because getParent is still null inside the constructor; the parent's size is read
        // once, later, from the message queue.
        post { updateParentSize(this@BasePasterView) }
    }

    private fun currentMatrix(): Matrix {
        return matrix
    }

    override abstract fun getContainerLayout(): ViewGroup

    abstract fun getContentHeight(): Int

    abstract fun getContentWidth(): Int

    abstract fun getContentView(): View

    abstract fun getCanScaleDown(): Boolean

    abstract fun getCanScaleUp(): Boolean

    open fun setEditCompleted(editCompleted: Boolean) {}

    /**
     * The content view's box is its unscaled size times the decomposed scale, centred on
     * getCenter, with rotation applied through the view's rotation property rather than the box.
     * Example: content 100x50, scale 2, translation (10,0) and a 400x400 view give a box from
     * (110,150) to (310,250).
     */
    private fun applyTransform() {
        transform.update(matrix)
        val contentWidth: Float = transform.scaleX * getContentWidth().toFloat() / 2.0f
        val contentHeight: Float = transform.scaleY * getContentHeight().toFloat() / 2.0f
        val center: FloatArray = getCenter()
        val focusX: Float = center[0]
        val focusY: Float = center[1]
        getContentView().setRotation(transform.rotationDegrees())
        getContentView().layout(
            (focusX - contentWidth).toInt(),
            (focusY - contentHeight).toInt(),
            (focusX + contentWidth).toInt(),
            (focusY + contentHeight).toInt()
        )
    }

    /**
     * Splits a matrix built from scale, rotation and translation into those parts; update must run
     * before the fields are read.
     */
    class MatrixTransform {

        @JvmField
        var translateX : Float  = 0f
        @JvmField
        var translateY : Float = 0f
        @JvmField
        var scaleX : Float = 0f
        @JvmField
        var scaleY : Float = 0f
        private var rotation : Float = 0f
        private val values : FloatArray = FloatArray(9)

        fun update(m: Matrix) {
            m.getValues(values)
            translateX = values[2]
            translateY = values[5]
            val tmpScaleX = values[0]
            val skewX = values[1]
            val skewY = values[3]
            val tmpScaleY = values[4]
            // Each scale is the length of a matrix row, which is exact for uniform scale or scale
            // applied after rotation. Example: a 90 degree rotation with scale 2 has values[0] = 0
            // and values[1] = -2, giving scaleX 2 and rotation atan2(2, 0) = pi/2.
            scaleX = Math.sqrt((tmpScaleX * tmpScaleX + skewX * skewX).toDouble()).toFloat()
            scaleY = Math.sqrt((skewY * skewY + tmpScaleY * tmpScaleY).toDouble())
                .toFloat()
            rotation = Math.atan2(-skewX.toDouble(), tmpScaleX.toDouble()).toFloat()
        }

        fun rotationRadians(): Float {
            return rotation
        }

        fun rotationDegrees(): Float {
            return (rotation / Math.PI * 180).toFloat()
        }

        override fun toString(): String {
            return "MatrixUtil{" +
                    "translateX=" + translateX +
                    ", translateY=" + translateY +
                    ", scaleX=" + scaleX +
                    ", scaleY=" + scaleY +
                    ", rotation=" + rotation +
                    '}'
        }
    }

    /**
     * Inflated children get this class's LayoutParams, which onLayout relies on when it casts
     * them.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(getContext(), attrs)
    }

    protected fun applyPendingScale() {
        if (getContentWidth() != 0 && getContentHeight() != 0) {
            when (scaleMode) {
                SCALE_CUSTOM -> {

                }
                SCALE_BASE -> {
                    matrix.postScale(getWidth().toFloat() / baseWidth, getHeight().toFloat() / baseHeight)
                }
                SCALE_UNIT -> {
                    matrix.preTranslate(0.5f, 0.5f)
                    matrix.preScale(1.0f / getContentWidth(), 1.0f / getContentHeight())
                    matrix.postTranslate(-0.5f, -0.5f)
                    matrix.postScale(getWidth().toFloat(), getHeight().toFloat())
                }
            }
            scaleMode = SCALE_CUSTOM
            return
        }
    }

    /**
     * center of the content in this view's coordinates
     */
    fun getCenter(): FloatArray {
        val layoutWidth: Int = getWidth()
        val layoutHeight: Int = getHeight()
        // Before the first layout the center is (0,0), with no translation added.
        return if (layoutWidth == 0 || layoutHeight == 0) {
            FloatArray(2)
        } else floatArrayOf(getWidth() / 2.0f + transform.translateX, getHeight() / 2.0f + transform.translateY)
    }

    /**
     * Returns the matrix rotation in radians, not the View rotation property in degrees.
     */
    override fun getRotation(): Float {
        return transform.rotationRadians()
    }

    fun getScale(): FloatArray {
        return floatArrayOf(transform.scaleX, transform.scaleY)
    }

    fun getTranslation(): FloatArray {
        return floatArrayOf(transform.translateX, transform.translateY)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Scale and decomposition come first so the content view and the corner positions use the
        // current matrix.
        applyPendingScale()
        applyTransform()
        // Corners of the unscaled content centred on the origin, stored as x,y pairs in top-left,
        // top-right, bottom-left, bottom-right order; mapping them applies scale, rotation and
        // translation at once.
        val hw: Float = getContentWidth() / 2.0f
        val hh: Float = getContentHeight() / 2.0f
        tmpPoints[0] = -hw
        tmpPoints[1] = -hh //TL = 0,1
        tmpPoints[2] = hw
        tmpPoints[3] = -hh //TR = 2,3
        tmpPoints[4] = -hw
        tmpPoints[5] = hh //BL = 4,5
        tmpPoints[6] = hw
        tmpPoints[7] = hh //BR = 6,7
        // Mapped points are relative to the view center, so half the width and height are added
        // back. Example: content 200x100 with an identity matrix in a 400x400 view maps top-left
        // (-100,-50) to (100,150).
        var len: Int = getWidth()
        var poff: Int = len / 2
        len = getHeight()
        val hhh: Int = len / 2
        currentMatrix().mapPoints(tmpPoints)
        val count: Int = getChildCount()
        for (i in 0 until count) {
            val child: View = getChildAt(i)
            // The content view was already placed by applyTransform.
            if (child === getContentView()) {
                continue
            }
            val vlp: LayoutParams = child.getLayoutParams() as LayoutParams
            val idx: Int = gravityToIndex(vlp.getGravity())
            val x: Int = tmpPoints.get(idx).toInt() + poff
            val y: Int = tmpPoints.get(idx + 1).toInt() + hhh
            val cw: Int = child.getMeasuredWidth() / 2
            val ch: Int = child.getMeasuredHeight() / 2
            // Each child is centred on its corner at its measured size; for example, a 40x40 child
            // at corner (100,150) gets (80,130,120,170).
            child.layout(x - cw, y - ch, x + cw, y + ch)
        }
    }

    abstract fun setContentHeight(contentHeight: Int)

    abstract fun setContentWidth(contentWidth: Int)

    open fun setMirror(value: Boolean) {
        mirror = value
    }

    class LayoutParams constructor(c: Context?, attrs: AttributeSet?) :
        MarginLayoutParams(c, attrs) {

        private var gravity: Int = Gravity.START or Gravity.TOP

        fun getGravity(): Int {
            return gravity
        }

        init {
            // Reads layout_gravity from XML, defaulting to START|TOP, which gravityToIndex maps to
            // the top-left corner.
            val a = c!!.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_gravity))
            this.gravity = a.getInt(0, Gravity.START or Gravity.TOP)
            a.recycle()
        }
    }

    companion object {

        /**
         * Shared by all instances through the companion object; its contents mean something only
         * within a single onLayout pass.
         */
        private val tmpPoints: FloatArray = FloatArray(8)
        const val SCALE_UNIT: Int = 1
        const val SCALE_BASE: Int = 3
        const val SCALE_CUSTOM: Int = 2
        /**
         * Returns the x index of a corner in tmpPoints: 0 top-left, 2 top-right, 4 bottom-left, 6
         * bottom-right. Only BOTTOM and RIGHT move away from top-left, so CENTER falls back to top
         * or left. Example: BOTTOM|RIGHT gives 1, times 2 is 2, plus 1 is 3, times 2 is 6.
         */
        private fun gravityToIndex(gravity: Int): Int {
            var g: Int = gravity
            var idx: Int = 0
            g = g and Gravity.VERTICAL_GRAVITY_MASK
            if (g != Gravity.TOP) {
                if (g == Gravity.BOTTOM) {
                    idx++
                }
            }
            idx *= 2
            g = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
            if (g != Gravity.LEFT) {
                if (g == Gravity.RIGHT) {
                    idx++
                }
            }
            return idx * 2
        }

        private fun updateParentSize(pasterView: BasePasterView) {
            val parent: ViewParent? = pasterView.getParent()
            var viewGroup: ViewGroup? = null
            if (parent is ViewGroup) viewGroup = parent
            if (viewGroup == null) return
            pasterView.layoutWidth = viewGroup.getWidth()
            pasterView.layoutHeight = viewGroup.getHeight()
        }
    }
}
