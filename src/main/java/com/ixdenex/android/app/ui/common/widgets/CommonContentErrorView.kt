/*
 * Vertical, horizontally centred container that inflates an error layout and exposes its icon,
 * header, subtitle, message and action views. Callers normally use setContent, which shows this
 * view, hides every child and then runs a configuration block, so only the parts the block touches
 * become visible. The icon can also carry drawables drawn over it through its view overlay. These
 * are added and removed by posted runnables, which run on the UI thread in the order they were
 * requested.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.imageview.ShapeableImageView
import com.ixdenex.android.R
import com.ixdenex.android.app.util.NumberUtils
import logging.Logger

class CommonContentErrorView : LinearLayout {
    companion object {
        /**
         * The posted runnables call these lambdas, and removal only matches the exact drawable
         * instance that was added.
         */
        private val removeOverlayDrawable: (CommonContentErrorView, Drawable) -> Unit =
            { commonView, drawable ->
                commonView.iconDisplay.overlay.remove(drawable)
            }
        private val addOverlayDrawable: (Drawable, Int, Int, Int, Int, CommonContentErrorView) -> Unit =
            { drawable, left, top, right, bottom, commonView ->
                drawable.bounds = Rect(left, top, right, bottom)
                commonView.iconDisplay.overlay.add(drawable)
            }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // The layout is inflated without a parent, so the layout_ attributes on its root are
        // ignored and addView applies this LinearLayout's default params.
        val view = LayoutInflater.from(context).inflate(
            R.layout.div_content_error,
            null
        )
        headerLabel = view.findViewById(R.id.label_header)
        iconDisplay = view.findViewById(R.id.display_icon)
        subTitleLabel = view.findViewById(R.id.sub_title_message)
        messageLabel = view.findViewById(R.id.label_message)
        actionView = view.findViewById(R.id.action_button)
        addView(view)
    }

    /**
     * Repeats the two-argument constructor's setup, because neither constructor delegates to the
     * other and both must stay in step.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        val view = LayoutInflater.from(context).inflate(
            R.layout.div_content_error,
            null
        )
        headerLabel = view.findViewById(R.id.label_header)
        iconDisplay = view.findViewById(R.id.display_icon)
        subTitleLabel = view.findViewById(R.id.sub_title_message)
        messageLabel = view.findViewById(R.id.label_message)
        actionView = view.findViewById(R.id.action_button)
        addView(view)
    }

    val iconDisplay: ShapeableImageView
    val headerLabel: TextView
    private val subTitleLabel: TextView
    val messageLabel: TextView
    val actionView: Button

    fun setIconOverlay(drawable: Drawable?) {
        if (drawable != null) {
            // centre the drawable inside the 78dp icon area
            val halfContainer = NumberUtils.scaleByDensity(78f, context).toInt() / 2
            // Example: if the scaled container is 156 px, half is 78, so a 48x48 drawable gets
            // bounds 54,54 to 102,102. The bounds are computed now but applied only when the
            // posted runnable runs.
            val left = halfContainer - drawable.intrinsicWidth / 2
            val right = left + drawable.intrinsicWidth
            val top = halfContainer - drawable.intrinsicHeight / 2
            val bottom = top + drawable.intrinsicHeight

            iconDisplay.post {
                addOverlayDrawable(drawable, left, top, right, bottom, this)
            }
        } else Logger.log("Drawable is null")
    }

    /**
     * Pass the same instance that was given to setIconOverlay; posting puts this removal behind
     * any add that is still queued.
     */
    fun removeIconOverlay(drawable: Drawable?) {
        if (drawable != null) {
            iconDisplay.post {
                removeOverlayDrawable(this, drawable)
            }
        } else Logger.log("Drawable is null")
    }

    fun configureIcon(content: (ShapeableImageView) -> Unit) {
        iconDisplay.isVisible = true
        content.invoke(iconDisplay)
    }

    fun setSubTitle(text: String) {
        subTitleLabel.isVisible = true
        subTitleLabel.text = text
    }

    fun setMessage(text: String) {
        messageLabel.isVisible = true
        messageLabel.text = text
    }

    /**
     * Only the icon, header and action are hidden here; the subtitle and message keep their
     * current visibility.
     */
    fun hideAll() {
        iconDisplay.hide()
        headerLabel.hide()
        actionView.hide()
    }

    /**
     * The block starts from a blank state and must show again whatever it needs, for example
     * headerLabel or actionView, which have no helper method.
     */
    fun setContent(content: CommonContentErrorView.() -> Unit) {
        this.isVisible = true

        headerLabel.isGone = true
        subTitleLabel.isGone = true
        messageLabel.isGone = true
        actionView.isGone = true
        iconDisplay.isGone = true

        content.invoke(this)
    }

    fun configureMessage(content: (TextView) -> Unit) {
        messageLabel.isVisible = true
        content.invoke(messageLabel)
    }
}
