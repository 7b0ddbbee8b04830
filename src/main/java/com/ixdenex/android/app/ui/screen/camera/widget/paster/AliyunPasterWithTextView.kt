/*
 * Paster view with a text child whose content size follows live measurement while editing and
 * switches to stored width and height once editing is completed. onMeasure refreshes the paster
 * matrix and size state; in completed mode it measures children with exact specs equal to the
 * stored size times the current scale. setEditCompleted requests that relayout, and the scaling
 * limits come from the text child.
 */
package com.ixdenex.android.app.ui.screen.camera.widget.paster

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixdenex.android.R

@SuppressLint("ViewConstructor")
class AliyunPasterWithTextView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseAliyunPasterView(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Assigned in onFinishInflate; reading the content size before inflation would throw because
     * the lateinit is unset.
     */
    private lateinit var contentView: View
    private var textView: AutoResizeTextView? = null
    private val pasterSizeState: BaseAliyunPasterView.PasterSizeState =
        BaseAliyunPasterView.PasterSizeState()
    private var editCompleted: Boolean = false
    private var contentWidth = 0
    private var contentHeight = 0

    var textImpl: PasterUITextImpl? = null

    /**
     * Both limits report false when no R.id.text child was found.
     */
    override fun getCanScaleDown() = textView?.canScaleDown ?: false
    override fun getCanScaleUp() = textView?.canScaleUp ?: false
    /**
     * While editing, the size is the child's measured size; once completed, it is the value stored
     * through setContentHeight or setContentWidth.
     */
    override fun getContentHeight() = if (editCompleted) contentHeight else contentView.measuredHeight
    override fun getContentView() = contentView
    override fun getContentWidth() = if (editCompleted) contentWidth else contentView.measuredWidth
    override fun setContentHeight(h: Int) { contentHeight = h }
    override fun setContentWidth(w: Int) { contentWidth = w }

    override fun onFinishInflate() {
        super.onFinishInflate()
        contentView = findViewById(android.R.id.content)
        textView = findViewById(R.id.text)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int, bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        pasterSizeState.update(pasterMatrix)
    }

    override fun onMeasure(specWidth: Int, specHeight: Int) {
        updatePasterMatrix()
        pasterSizeState.update(pasterMatrix)
        // With scale 2 and a stored size of 100×40, the children are measured exactly at 200×80,
        // while the view's own size still comes from the incoming specs.
        if (editCompleted) {
            val scaleX = pasterSizeState.scaleX
            val scaleY = pasterSizeState.scaleY
            val w: Int = (scaleX * contentWidth).toInt()
            val h: Int = (scaleY * contentHeight).toInt()
            val lastSpecWidth = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
            val lastSpecHeight = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
            super.onMeasure(specWidth, specHeight)
            measureChildren(lastSpecWidth, lastSpecHeight)
        } else {
            super.onMeasure(specWidth, specHeight)
            measureChildren(specWidth, specHeight)
        }
    }

    override fun setEditCompleted(editCompleted: Boolean) {
        // Size is read before the flag changes, so when completing it is the live measured size;
        // relayout is requested only when completing with a nonzero size, which skips a view that
        // has not been measured.
        val width = getContentWidth()
        val height = getContentHeight()
        this.editCompleted = editCompleted
        if (width != 0 && height != 0 && editCompleted) {
            requestLayout()
        }
    }
}
