/*
 * Snaps a child of a linear list to the center of the view whenever scrolling comes to rest. An
 * idle state reaches onScrollStateChanged, which calls snapToItem to pick a child, and snapToView
 * smooth-scrolls by the offset that centers it. The snapping flag is set by snapToView and cleared
 * at a later idle once an item is completely visible, which ties these calls into a loop. Integer
 * states go to onStateChanged, then to listener.
 */
package com.ixdenex.android.snappingrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdenex.android.recyclerview.ContentAwareRecyclerView

/**
 * A [ContentAwareRecyclerView] that snaps the most visible item to its center.
 */
open class SnappingRecyclerView : ContentAwareRecyclerView {

	// -1 when scrolling up/left, 1 when scrolling down/right
	private var scrollDirection: Int = 0

	/**
	 * While true, onScrolled leaves scrollDirection alone, so the snap's own scroll does not set
	 * the next direction.
	 */
	private var snapping: Boolean = false

	/**
	 * Separate from the superclass's private orientation; -1 means unset, and the orientation
	 * branches here throw while it stays -1.
	 */
	private var orientation = -1

	/**
	 * Initializers run after the superclass constructor, so a LinearLayoutManager already attached
	 * by then has its orientation copied here.
	 */
	init {
		(layoutManager as? LinearLayoutManager)?.let { orientation = it.orientation }
	}

	/**
	 * Subclass hook that receives each state before listener does.
	 */
	protected open fun onStateChanged(state: Int) {}

	/**
	 * A listener used to provide updates during snap process.
	 */
	var listener: SnappingRecyclerView.SnapListener? = null

	/**
	 * The minimum required threshold to determine scrolling direction when resolving a list item.
	 */
	var scrollMotionThreshold = 5

	/**
	 * The minimum required threshold to snap the most visible item.
	 */
	var snapVisibilityTriggerThreshold = 0.2f

	interface SnapListener {
		fun onSnapStateChanged(state: Int)
	}

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
			: super(context, attrs, defStyleAttr)

	/**
	 * Goes to super.setLayoutManager directly, because this class's override would call
	 * setOrientation again and recurse.
	 */
	private fun applyLayoutManager() {
		val manager = LinearLayoutManager(context)
		manager.orientation = orientation
		manager.isSmoothScrollbarEnabled = true
		super.setLayoutManager(manager)
	}

	private fun dispatchStateChange(state: Int) {
		SnapLogger.debug("Dispatching State change - $state")
		onStateChanged(state)
		listener?.onSnapStateChanged(state)
	}

	/**
	 * Fraction of the child inside the view along the axis: x -50 and width 200 give 150/200 =
	 * 0.75, while view width 1080, x 980 and child width 200 give 100/200 = 0.5.
	 */
	private fun getVisibilityRatio(view: View): Float {
		// Resolve visible ratio of view item and dimension
		return when (orientation) {
			RecyclerView.HORIZONTAL -> {
				val size = measuredWidth
				when {
					view.x < 0 -> ((view.x + view.width) / view.width)
					view.x + view.width > size -> ((size - view.x) / view.width)
					else -> (view.width.toFloat() / view.width)
				}
			}
			RecyclerView.VERTICAL -> {
				val size = measuredHeight
				when {
					view.y < 0 -> ((view.y + view.height) / view.height)
					view.y + view.height > size -> ((size - view.y) / view.height)
					else -> (view.height.toFloat() / view.height)
				}
			}
			else -> {
				throw RuntimeException("Orientation must be set before using this LMSnappingRecyclerView")
			}
		}
	}

	private fun setSnapping(snapping: Boolean) {
		this.snapping = snapping
	}

	/**
	 * No snap when adapter position 0 or the last position is completely visible; otherwise it
	 * takes a completely visible child, or weighs the first two children.
	 */
	private fun snapToItem() {
		SnapLogger.debug("Resolving list item")
		val first = getFirstVisibleItem()
		val fullFirst = getFirstCompletelyVisibleItem()
		val fullEnd = getLastCompletelyVisibleItem()
		// If first listed item is visible completely, abort
		// If last listed item is visible completely, abort
		if ((fullFirst == 0 || (adapter != null && fullEnd == adapter?.itemCount?.minus(1)))) {
			SnapLogger.info("${if (fullFirst == 0) "First" else "Last"} item is completely visible, no need to snap")
			dispatchStateChange(4)
			return
		}
		// If we can see any full item, snap to one of them
		if (fullFirst != -1 && fullEnd != -1) {
			val size = fullEnd - fullFirst + 1
			val view: View?
			if (size == 1) {
				SnapLogger.debug("Snapping the only completely visible item")
				// Converts the adapter position to a child index: first 5 and fullFirst 6 give
				// child 1.
				view = getChildAt(fullFirst - first)
			} else {
				SnapLogger.debug("Snapping the closest completely visible item")
				// A result of -1 makes getChildAt return null, and snapToView then reports 3.
				view = getChildAt(findCenteredItemIndex())
			}
			snapToView(view)
		} else {
			// If first & last item are partially visible
			// Get most visible among the partially visible
			val firstItem = getChildAt(0)
			val secondItem = getChildAt(1) ?: firstItem
			val firstItemVisibleRatio = getVisibilityRatio(firstItem)
			val secondItemVisibleRatio = getVisibilityRatio(secondItem)
			// onScrolled stores -1 for positive deltas and 1 for negative ones. With -1 the second
			// child wins once it reaches snapVisibilityTriggerThreshold, and with 1 the first
			// child does. A direction of 0 falls through to the comparison below, where ties go to
			// the second child.
			when (scrollDirection) {
				// Scrolling up or left
				-1 -> {
					if (secondItemVisibleRatio >= snapVisibilityTriggerThreshold) {
						SnapLogger.debug("Snapping UP/LEFT item with most visible area at $secondItemVisibleRatio")
						snapToView(secondItem)
						return
					}
					val msg = "Snapping UP/LEFT item with most visible area at $firstItemVisibleRatio"
					SnapLogger.debug(msg)
					snapToView(firstItem)
					return
				}
				// Scrolling down or right
				1 -> {
					if (firstItemVisibleRatio >= snapVisibilityTriggerThreshold) {
						val msg = "Snapping DOWN/RIGHT item with most visible area at $firstItemVisibleRatio"
						SnapLogger.debug(msg)
						snapToView(firstItem)
						return
					}
					val msg = "Snapping DOWN/RIGHT item with most visible area at $firstItemVisibleRatio"
					SnapLogger.debug(msg)
					snapToView(secondItem)
					return
				}
			}
			val visibleItemView = when {
				firstItemVisibleRatio > secondItemVisibleRatio -> {
					firstItem
				}
				else -> {
					secondItem
				}
			}
			val msg = "Snapping item with most visible area at ${when {
				firstItemVisibleRatio > secondItemVisibleRatio -> firstItemVisibleRatio
				else -> secondItemVisibleRatio
			}}"
			SnapLogger.debug(msg)
			snapToView(visibleItemView)
		}
	}

	/**
	 * The offset centers the child, and the view size is halved as an integer: view 1080, child x
	 * 500, width 300 gives 500 - (540 - 150) = 110. A zero offset falls through to state 4.
	 */
	private fun snapToView(view: View?) {
		if (view != null) {
			setSnapping(true)
			SnapLogger.debug("Calculating snap amount")
			when (orientation) {
				RecyclerView.HORIZONTAL -> {
					val snapCenter = view.x - (measuredWidth / 2 - view.width / 2f)
					this.smoothScrollBy(Math.round(snapCenter), 0)
					SnapLogger.debug("Snapping horizontally by $snapCenter")
					// snapping stays true after a nonzero scroll. It is cleared in onScrollStateChanged once
					// an item is fully visible at idle.
					if (snapCenter != 0f) {
						// Scroll halted state will be triggered on some point
						dispatchStateChange(1)
						return
					}
				}
				RecyclerView.VERTICAL -> {
					val snapCenter = view.y - (measuredHeight / 2 - view.height / 2f)
					this.smoothScrollBy(0, Math.round(snapCenter))
					SnapLogger.debug("Snapping vertically by $snapCenter")
					if (snapCenter != 0f) {
						// Scroll halted state will be triggered on some point
						dispatchStateChange(1)
						return
					}
				}
				else -> {
					// State 3 is sent before the throw, so listeners see it even though the call
					// fails.
					dispatchStateChange(3)
					throw RuntimeException("Orientation must be set before using this LMSnappingRecyclerView")
				}
			}
			// Already centered, exit state
			dispatchStateChange(4)
		} else {
			SnapLogger.info("There's no view to snap")
			dispatchStateChange(3)
		}
	}

	/**
	 * Only deltas beyond scrollMotionThreshold count: with 5, dy 8 sets -1, dy -8 sets 1, and dy 3
	 * keeps the old value.
	 */
	override fun onScrolled(dx: Int, dy: Int) {
		super.onScrolled(dx, dy)
		if (!snapping) {
			when (orientation) {
				RecyclerView.HORIZONTAL -> if (dx > scrollMotionThreshold) {
					scrollDirection = -1
				} else if (dx < -scrollMotionThreshold) {
					scrollDirection = 1
				}
				RecyclerView.VERTICAL -> if (dy > scrollMotionThreshold) {
					scrollDirection = -1
				} else if (dy < -scrollMotionThreshold) {
					scrollDirection = 1
				}
				else -> {
					throw RuntimeException("Orientation must be set before using this LMSnappingRecyclerView")
				}
			}
		}
	}

	/**
	 * At idle, a snap without a completely visible item retries, while one with such an item ends
	 * with 2. Otherwise a non-empty list reports 0 and snaps, and an empty list reports 3. A
	 * snap's own smooth scroll ends in idle and comes back here.
	 */
	override fun onScrollStateChanged(state: Int) {
		super.onScrollStateChanged(state)
		if (state == RecyclerView.SCROLL_STATE_IDLE) {
			if (snapping) {
				if (getFirstCompletelyVisibleItem() == -1) {
					SnapLogger.warn("Item not fully snapped yet.")
					snapToItem()
				} else {
					SnapLogger.debug("Exiting snapping state")
					setSnapping(false)
					dispatchStateChange(2)
				}
			} else {
				if (childCount > 0) {
					SnapLogger.debug("Entering snapping state")
					dispatchStateChange(0)
					snapToItem()
				} else {
					SnapLogger.warn("There's no view inside this RecyclerView")
					dispatchStateChange(3)
				}
			}
		}
	}

	/**
	 * The Grid check comes first because GridLayoutManager extends LinearLayoutManager.
	 */
	override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
		layout?.let {
			when (it) {
				is GridLayoutManager -> throw RuntimeException("GridLayoutManager is not yet supported.")
				is LinearLayoutManager -> setOrientation(it.orientation)
				else -> throw RuntimeException("${it::class.java.simpleName} is not yet supported.")
			}
		}
		// This replaces the manager that setOrientation just installed, so the caller's instance
		// is kept.
		super.setLayoutManager(layout)
	}

	fun setOrientation(orientation: Int) {
		if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
			throw RuntimeException("Values should only be VERTICAL or HORIZONTAL. See @LinearLayoutManager")
		}
		this.orientation = orientation
		applyLayoutManager()
	}

	/**
	 * Returning false starts no fling, so a release goes straight to idle, which triggers a snap.
	 */
	override fun fling(velocityX: Int, velocityY: Int): Boolean {
		return false
	}

	/**
	 * If child 0 is fully visible, collects every fully visible child. Otherwise it keeps later
	 * children with the highest ratio, ties included: ratios 0.4, 1.0, 1.0 give [1, 2].
	 */
	fun getIndicesOfItemMostVisible(): ArrayList<Int> {
		val size = childCount
		when (size) {
			1 -> return arrayListOf(0)
			else -> {
				val items = ArrayList<Int>()
				val firstItem = getChildAt(0)
				val firstItemVisibleRatio = getVisibilityRatio(firstItem)
				var isFullyVisible = firstItemVisibleRatio == 1.0f
				var visibleRatio =
						if (isFullyVisible) {
							items.add(0)
							1.0f
						} else {
							firstItemVisibleRatio
						}
				for (i in 1 until size) {
					with(getChildAt(i)) {
						val ratio = getVisibilityRatio(this@with)
						when {
							isFullyVisible -> {
								if (ratio == 1.0f) {
									items.add(i)
								}
							}
							else -> {
								when {
									ratio > visibleRatio -> {
										items.clear()
										items.add(i)
										visibleRatio = ratio
									}
									ratio == visibleRatio -> items.add(i)
								}
							}
						}
					}
				}
				return ArrayList(items)
			}
		}
	}

	/**
	 * Finds the first child whose span contains the center: height 1000 gives 500, so a child at y
	 * 400 with height 300 matches. Because repeat is inline, return exits the whole function.
	 */
	fun findCenteredItemIndex(): Int {
		val size = childCount
		size.let {
			repeat(size, { i ->
				val v = getChildAt(i)
				val pivot = when (orientation) {
					RecyclerView.HORIZONTAL -> v.x
					RecyclerView.VERTICAL -> v.y
					else -> throw RuntimeException("Orientation must be set before using this LMSnappingRecyclerView")
				}
				val length = if (orientation == RecyclerView.HORIZONTAL) {
					v.width
				} else {
					v.height
				}
				val dimen = if (orientation == RecyclerView.HORIZONTAL) {
					measuredWidth / 2
				} else {
					measuredHeight / 2
				}
				if (dimen.toFloat() in pivot..(length + pivot)) {
					return i
				}
			})
		}
		return RecyclerView.NO_POSITION
	}

	/**
	 * Returns this class's field, which can be -1 until set.
	 */
	fun getOrientation(): Int = orientation
}
