package com.ixdenex.android.app.util.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/** Told the adapter position the list settled on, each time a scroll comes to rest. */
interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}

/** The adapter position of the view this helper snaps to, or RecyclerView.NO_POSITION. */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

/**
 * Attaches [snapHelper] and reports the snapped position to [onSnapPositionChangeListener] each
 * time scrolling stops.
 */
fun RecyclerView.attachSnapHelperWithListener(
    snapHelper: SnapHelper,
    onSnapPositionChangeListener: OnSnapPositionChangeListener
) {
    snapHelper.attachToRecyclerView(this)
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val position = snapHelper.getSnapPosition(recyclerView)
                if (position != RecyclerView.NO_POSITION) {
                    onSnapPositionChangeListener.onSnapPositionChange(position)
                }
            }
        }
    })
}

/** True while the fragment is added and its view exists (not yet destroyed). */
fun Fragment.canUpdateUi(): Boolean =
    isAdded && view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
