package com.ixdenex.android.app.ui.common.util

import android.graphics.RectF
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.MotionEvent
import android.widget.TextView
import com.ixdenex.android.R

/**
 * Movement method for a [TextView] which highlights (by using spans and
 * setting selection) and delegates the handling of ClickableSpans to
 * [OnUrlClickListener].
 */
open class HighlightLinkMovementMethod protected constructor() : LinkMovementMethod() {
    /**
     * Utility class which contains information about a [ClickableSpan].
     *
     * New instances are created through [LinkInfo.create].
     */
    protected class LinkInfo protected constructor(val span: ClickableSpan?, val text: String) {

        companion object {
            /**
             * URLSpan supplies its own url; any other ClickableSpan reports the text it covers.
             * Requires textView.text to be Spanned.
             */
            fun create(textView: TextView, span: ClickableSpan?): LinkInfo {
                val spanned = textView.text as Spanned
                val url: String
                if (span is URLSpan) {
                    url = span.url
                } else {
                    val start = spanned.getSpanStart(span)
                    val end = spanned.getSpanEnd(span)
                    url = spanned.subSequence(start, end).toString()
                }
                return LinkInfo(span, url)
            }
        }

    }

    /**
     * Interface for listening to clicks.
     */
    interface OnUrlClickListener {
        /**
         * Called when a [ClickableSpan] has been clicked.
         *
         * Implementations should return true if the click event has been handled, false otherwise.
         *
         * @param textView the textView containing the [ClickableSpan]
         * @param url      the url of the [ClickableSpan] which has been clicked
         * @return true if the click event has been handled, false otherwise
         */
        fun onUrlClick(textView: TextView?, url: String?): Boolean
    }

    /**
     * Bounds of a line in a Layout.
     */
    private val lineBounds = RectF()

    /**
     * Hash code of the last [TextView].
     *
     * Used for checking if we need to remove the linkify mask.
     */
    private var lastViewHash = 0

    /**
     * The [ClickableSpan] which is currently pressed, if any.
     */
    private var pressedSpan: ClickableSpan? = null

    /**
     * Indicates whether or not a ClickableSpan has been highlighted.
     */
    private var highlighted = false

    /**
     * @see setOnUrlClickListener(OnUrlClickListener)
     */
    private var clickListener: OnUrlClickListener? = null


    private fun clearHighlight(textView: TextView) {
        pressedSpan = null
        removeHighlight(textView)
    }

    private fun dispatchClick(textView: TextView, span: ClickableSpan) {
        val info = LinkInfo.create(textView, span)
        // A missing listener counts as unhandled, so the span's own onClick runs.
        val handled = clickListener?.onUrlClick(textView, info.text) == true
        if (!handled) {
            info.span!!.onClick(textView)
        }
    }

    /**
     * Converts the touch into layout coordinates (minus padding, plus scroll) before looking up
     * the text offset.
     */
    private fun findClickableSpan(textView: TextView, text: Spannable, event: MotionEvent): ClickableSpan? {
        val touchX = event.x.toInt()
        val touchY = event.y.toInt()
        var x = touchX
        var y = touchY

        // Subtract view padding
        x -= textView.totalPaddingLeft
        y -= textView.totalPaddingTop

        // Add view scroll
        x += textView.scrollX
        y += textView.scrollY
        val layout = textView.layout
        val line = layout.getLineForVertical(y)
        // This gives the nearest offset even when x lies past the end of the line.
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())

        // Determine the actual bounds of a line.
        lineBounds.left = layout.getLineLeft(line)
        lineBounds.top = layout.getLineTop(line).toFloat()
        lineBounds.right = lineBounds.left + layout.getLineWidth(line)
        lineBounds.bottom = layout.getLineBottom(line).toFloat()

        // The bounds check stops touches in empty space beside a short line from hitting the span
        // at its nearest offset.
        if (lineBounds.contains(x.toFloat(), y.toFloat())) {
            val spans = text.getSpans(offset, offset, ClickableSpan::class.java)
            for (span in spans) {
                if (span != null) {
                    return span
                }
            }
        }
        return null
    }

    private fun highlightSpan(textView: TextView, span: ClickableSpan, text: Spannable) {
        // Only one background span is added per highlight; repeated MOVE events on the span are
        // no-ops.
        if (highlighted) {
            return
        }
        highlighted = true
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        val bgSpan = BackgroundColorSpan(textView.highlightColor)
        text.setSpan(
            bgSpan,
            start,
            end,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The span is kept in a tag so removeHighlight can remove exactly this one.
        textView.setTag(R.id.tag_data, bgSpan)
        Selection.setSelection(text, start, end)
    }

    private fun removeHighlight(textView: TextView) {
        // Without this guard the tag may hold no BackgroundColorSpan and the cast would fail.
        if (!highlighted) {
            return
        }
        highlighted = false
        val text = textView.text as Spannable
        val tagData = textView.getTag(R.id.tag_data) as BackgroundColorSpan
        text.removeSpan(tagData)
        Selection.removeSelection(text)
    }

    /**
     * Sets the [OnUrlClickListener].
     *
     * This method may not be called on the default instance, in
     * order to avoid memory leaks.
     */
    fun setOnUrlClickListener(clickListener: OnUrlClickListener?): HighlightLinkMovementMethod {
        if (this === defaultInstance) {
            throw UnsupportedOperationException(
                "Setting a click listener on the instance returned by " +
                        "getInstance() is not supported to avoid memory leaks. " +
                        "Please use newInstance() or any of the linkify() methods instead."
            )
        }
        this.clickListener = clickListener
        return this
    }

    /**
     * Handles touch events.
     */
    override fun onTouchEvent(textView: TextView, text: Spannable, event: MotionEvent): Boolean {
        // On the first touch from each new TextView, its autoLinkMask is cleared.
        if (lastViewHash != textView.hashCode()) {
            lastViewHash = textView.hashCode()
            textView.autoLinkMask = 0
        }
        val action = event.action
        val clickableSpan = findClickableSpan(textView, text, event)
        // The span under ACTION_DOWN is kept for the whole gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = clickableSpan
        }
        // Computed after DOWN updates pressedSpan, so a gesture is consumed only if it started on
        // a span.
        val clicked = pressedSpan != null
        when (action) {
            MotionEvent.ACTION_DOWN -> if (clickableSpan != null) {
                highlightSpan(textView, clickableSpan, text)
            }
            MotionEvent.ACTION_MOVE -> if (clickableSpan != null) {
                highlightSpan(textView, clickableSpan, text)
            } else {
                removeHighlight(textView)
            }
            MotionEvent.ACTION_UP -> {
                if (clicked && clickableSpan != null) {
                    // A click is dispatched only when the finger lifts on the same span it went
                    // down on; dragging to another link does nothing.
                    if (clickableSpan === pressedSpan) {
                        dispatchClick(textView, clickableSpan)
                    }
                }
                clearHighlight(textView)
            }
            // Cancelling drops the highlight and reports the event as unhandled.
            MotionEvent.ACTION_CANCEL -> {
                clearHighlight(textView)
                return false
            }
            else -> return false
        }
        return clicked
    }

    companion object {
        private var defaultInstance: HighlightLinkMovementMethod? = null

        private fun applyLinkify(linkifyMask: Int, movementMethod: HighlightLinkMovementMethod, view: TextView) {
            view.movementMethod = movementMethod
            // A mask of -2 skips Linkify
            if (linkifyMask != -2) {
                Linkify.addLinks(view, linkifyMask)
            }
        }

        /**
         * All given views share one new instance, and so one click listener.
         */
        fun linkify(linkifyMask: Int, vararg textViews: TextView): HighlightLinkMovementMethod {
            val movementMethod = newInstance()
            for (view in textViews) {
                applyLinkify(linkifyMask, movementMethod, view)
            }
            return movementMethod
        }

        fun newInstance(): HighlightLinkMovementMethod {
            return HighlightLinkMovementMethod()
        }

    }
}
