/*
 * A BasePasterView whose content is the child with id android.R.id.content and whose
 * AutoResizeTextView with id textView supplies the scale-limit flags. Both are looked up in
 * onFinishInflate, so the view must be inflated from XML that contains them. Content size follows
 * the content view's measured size while editing, then switches to the stored editWidth and
 * editHeight once setEditCompleted(true) is called. In that mode, onMeasure measures the children
 * exactly at the stored size times the current matrix scale.
 */
package com.ixdenex.android.editor.api.textPaster

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.ixdenex.android.R

@SuppressLint("ViewConstructor")
class PasterWithTextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BasePasterView(context, attrs, defStyle) {

    private var editCompleted: Boolean = false
    private var textView: AutoResizeTextView? = null
    private var editWidth: Int = 0
    private var editHeight: Int = 0
    /**
     * Set in onFinishInflate; reading it earlier throws because it is lateinit.
     */
    private lateinit var mContentView: View
    /**
     * A separate decomposition of the same matrix, because the base class keeps its own private;
     * refreshed in onMeasure and onLayout.
     */
    private val transform2: BasePasterView.MatrixTransform =
        BasePasterView.MatrixTransform()
    private val containerLayout: ViewGroup = this

    /**
     * False until the text view is found; after that, the flags from its last fit.
     */
    override fun getCanScaleDown(): Boolean {
        return if (textView == null) false else textView?.canScaleDown == true
    }

    override fun getCanScaleUp(): Boolean {
        return if (textView == null) false else textView?.canScaleUp == true
    }

    override fun getContainerLayout(): ViewGroup {
        return containerLayout
    }

    /**
     * While editing, the live measured height is used; after editing, the stored one.
     */
    override fun getContentHeight(): Int {
        return if (editCompleted) {
            editHeight
        } else getContentView().getMeasuredHeight()
    }

    override fun getContentView(): View {
        return mContentView
    }

    override fun getContentWidth(): Int {
        return if (editCompleted) {
            editWidth
        } else getContentView().getMeasuredWidth()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mContentView = findViewById<View>(android.R.id.content)
        textView = findViewById<AutoResizeTextView>(R.id.textView)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        transform2.update(matrix)
    }

    override fun onMeasure(wms: Int, hms: Int) {
        applyPendingScale()
        transform2.update(matrix)
        val i: Int
        val j: Int
        if (editCompleted) {
            // Children get the stored size times the current scale, measured EXACTLY; for example,
            // scaleX 1.5 and editWidth 200 give a width of 300.
            val w: Int = (transform2.scaleX * editWidth).toInt()
            val h: Int = (transform2.scaleY * editHeight).toInt()
            i = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
            j = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
            // This view's own size still comes from the parent's specs.
            super.onMeasure(wms, hms)
            measureChildren(i, j)
        } else {
            super.onMeasure(wms, hms)
            i = wms
            j = hms
            measureChildren(i, j)
        }
    }

    override fun setContentHeight(contentHeight: Int) {
        editHeight = contentHeight
    }

    override fun setContentWidth(contentWidth: Int) {
        editWidth = contentWidth
    }

    override fun setEditCompleted(editCompleted: Boolean) {
        // Size is read before the flag changes, so the check uses the previous mode's size; a
        // relayout is requested only when switching on with a non-zero size.
        val w: Int = getContentWidth()
        val h: Int = getContentHeight()
        this.editCompleted = editCompleted
        if (w != 0 && h != 0 && editCompleted) {
            requestLayout()
        }
    }
}
