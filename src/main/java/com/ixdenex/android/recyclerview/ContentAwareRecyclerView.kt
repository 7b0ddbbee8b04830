package com.ixdenex.android.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A RecyclerView subclass that is aware of its adapter content.
 *
 * This is designed for [AdapterContentCallback]s, and
 * [SwipeRefreshLayout], and related
 * functioning widgets.
 */
open class ContentAwareRecyclerView : RecyclerView {

	// Orientation flag
	private var orientation = RecyclerView.VERTICAL

	interface ContentActionListener {
		/**
		 * Callback triggered when visible items are scrolled to end.
		 */
		fun onScrolledToEnd()

		/**
		 * Callback triggered when visible items are scrolled to start.
		 */
		fun onScrolledToStart()
	}

	/**
	 * The listener used to inform client of any actions involving scrolling items.
	 */
	var contentActionListener: ContentActionListener? = null

	var adapterContentCallback: AdapterContentCallback? = null

	/**
	 * Reference to swipe to refresh layout
	 */
	var refreshLayout: SwipeRefreshLayout? = null
		set(value) {
			field = value
			// Only a non-null layout gets a new RefreshListener. Assigning null leaves the old
			// layout's listener in place.
			refreshLayout?.setOnRefreshListener(RefreshListener(this))
		}

	/**
	 * Flag value to enable refresh for layout.
	 */
	var enableRefresh: Boolean = true

	/**
	 * Flag value to enable load more for the layout
	 */
	var enableLoadMore: Boolean = false

	var touchEventDispatcher: TouchEventDispatcher? = null

	companion object {
		/**
		 * Return the value of orientation set on this view.
		 */
		fun getOrientationOf(view: ContentAwareRecyclerView): Int {
			// Exposes the private orientation set in setLayoutManager. It stays VERTICAL until a
			// LinearLayoutManager or StaggeredGridLayoutManager is set.
			return view.orientation
		}
	}

	constructor(context: Context) : super(context) {
		addOnScrollListener(ScrollStateListener(this))
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
		addOnScrollListener(ScrollStateListener(this))
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
			: super(context, attrs, defStyleAttr) {
		addOnScrollListener(ScrollStateListener(this))
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		// Touches go to touchEventDispatcher only when it is set and the callback reports zero
		// content items. A null count counts as zero.
		return if (adapterContentCallback != null &&
				(adapterContentCallback?.getContentItemCount() ?: 0) == 0 &&
				touchEventDispatcher != null) {
			touchEventDispatcher?.dispatchTouchEvent(event) ?: super.onTouchEvent(event)
		} else {
			super.onTouchEvent(event)
		}
	}

	/**
	 * Returns false with no callback, no adapter or no content items. If no item is completely
	 * visible, the last partly visible one is used.
	 */
	fun isLastItemVisible(): Boolean {
		if (adapterContentCallback != null &&
				adapter != null &&
				(adapterContentCallback?.getContentItemCount() ?: 0) > 0) {
			val adapterCallback = adapterContentCallback ?: return false
			var lastItem = getLastCompletelyVisibleItem()
			if (lastItem == -1) {
				// No item is completely visible, use last visible instead
				lastItem = getLastVisibleItem()
			}
			return if (lastItem != -1) {
				// Compared with getItemCount, not getContentItemCount. For example, with 10 items
				// this is true only when position 9 is showing.
				lastItem == adapterCallback.getItemCount() - 1
			} else {
				false
			}
		}
		return false
	}

	/**
	 * This and the three getters below return -1 with no layout manager or an unsupported manager
	 * type.
	 */
	fun getFirstCompletelyVisibleItem(): Int {
		var firstItem = -1
		val manager = layoutManager
		if (manager != null) {
			firstItem = when (manager) {
				is LinearLayoutManager -> manager.findFirstCompletelyVisibleItemPosition()
				is StaggeredGridLayoutManager -> manager
						.findFirstCompletelyVisibleItemPositions(null)
						.minOrNull() ?: -1
				else -> -1
			}
		}
		return firstItem
	}

	fun getFirstVisibleItem(): Int {
		var firstItem = -1
		val manager = layoutManager
		if (manager != null) {
			firstItem = when (manager) {
				is LinearLayoutManager -> manager.findFirstVisibleItemPosition()
				is StaggeredGridLayoutManager -> manager
						.findFirstVisibleItemPositions(null)
						.minOrNull() ?: -1
				else -> -1
			}
		}
		return firstItem
	}

	fun getLastCompletelyVisibleItem(): Int {
		var lastItem = -1
		val manager = layoutManager
		if (manager != null) {
			lastItem = when (manager) {
				is LinearLayoutManager -> manager.findLastCompletelyVisibleItemPosition()
				is StaggeredGridLayoutManager -> manager
						.findLastCompletelyVisibleItemPositions(null)
						.maxOrNull() ?: -1
				else -> -1
			}
		}
		return lastItem
	}

	fun getLastVisibleItem(): Int {
		var lastItem = -1
		val manager = layoutManager
		if (manager != null) {
			lastItem = when (manager) {
				is LinearLayoutManager -> manager.findLastVisibleItemPosition()
				is StaggeredGridLayoutManager -> manager
						.findLastVisibleItemPositions(null)
						.maxOrNull() ?: -1
				else -> -1
			}
		}
		return lastItem
	}

	override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
		layout?.let {
			// Managers other than linear or staggered fall back to VERTICAL. A null layout keeps
			// the previous orientation.
			orientation = RecyclerView.VERTICAL
			when (it) {
				is LinearLayoutManager -> orientation = it.orientation
				is StaggeredGridLayoutManager -> orientation = it.orientation
			}
		}
		super.setLayoutManager(layout)
	}

	/**
	 * A first child with a negative left or top also counts. For example, a top of -12 returns
	 * true even if canScrollVertically(-1) is false.
	 */
	fun canScrollBackward(): Boolean {
		return when (orientation) {
			RecyclerView.HORIZONTAL -> super.canScrollHorizontally(-1) ||
					getChildAt(0) != null && getChildAt(0).left < 0
			RecyclerView.VERTICAL -> super.canScrollVertically(-1) ||
					getChildAt(0) != null && getChildAt(0).top < 0
			else -> false
		}
	}
}
