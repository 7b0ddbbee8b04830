/*
 * Tracks the adapter position of the view the attached SnapHelper would snap to, recomputing it on
 * every onScrolled callback and again when scrolling goes idle, and also exposes that view's index
 * among the attached children. attachSnapHelper has to run before any scroll callback, because the
 * position update reads the snap helper without checking it.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class SnappingRecyclerView : ContentAwareRecyclerView {

    /**
     * Stays NO_POSITION (-1) until an update first finds a snap view.
     */
    private var currentSnapPosition = RecyclerView.NO_POSITION
    private lateinit var snapHelper: SnapHelper

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    private fun findSnapPosition(snapHelper: SnapHelper, view: RecyclerView): Int {
        // A missing layout manager or snap view, for example while the list is empty, keeps the
        // last known position instead of resetting it.
        val layoutManager = view.layoutManager ?: return currentSnapPosition
        val snapView = snapHelper.findSnapView(layoutManager) ?: return currentSnapPosition
        return layoutManager.getPosition(snapView)
    }

    private fun updateSnapPosition() {
        val newSnapPosition = findSnapPosition(snapHelper, this)
        if (currentSnapPosition != newSnapPosition) {
            currentSnapPosition = newSnapPosition
        }
    }

    fun attachSnapHelper(snapHelper: SnapHelper) {
        // SnapHelper refuses to attach while another OnFlingListener is set, so any existing one
        // is cleared first.
        this.onFlingListener = null
        this.snapHelper = snapHelper
        this.snapHelper.attachToRecyclerView(this)
    }

    fun getCurrentSnapPosition(): Int = currentSnapPosition

    /**
     * Index among the attached children of the view the snap helper snaps to; -1 when there is
     * none (no layout manager, no snap view, or the helper is not attached yet).
     */
    fun getSnapChildIndex(): Int {
        if (!::snapHelper.isInitialized) return -1
        val layoutManager = layoutManager ?: return -1
        val snapView = snapHelper.findSnapView(layoutManager) ?: return -1
        return indexOfChild(snapView)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updateSnapPosition()
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        updateSnapPosition()
    }
}
