/*
 * RecyclerView that remembers its layout manager's orientation and reports first and last visible
 * positions for linear and staggered layouts. It also judges whether the list is at its start or
 * at its last data item, using counts from an AdapterContentCallback. A SwipeRefreshLayout
 * assigned to refreshLayout forwards its gesture to contentActionListener.onRefresh. While the
 * adapter callback reports zero items, touches go to touchEventDispatcher instead of the list. A
 * scroll listener built with this view is registered at construction and removed on detach, when
 * all the callbacks are also cleared, and both enable flags survive an instance-state save and
 * restore.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

open class ContentAwareRecyclerView : RecyclerView {
    interface ContentActionListener {
        fun onRefresh()
        fun onLoadMore()
    }

    interface AdapterContentCallback {
        fun getHeaderCount(): Int
        fun getFooterCount(): Int
        fun getItemCount(): Int
        fun getLastDataPosition(): Int
    }

    interface TouchEventHandler {
        fun handleTouch(event: MotionEvent?): Boolean
    }

    constructor(context: Context, attrs: AttributeSet?) :  super(context, attrs, 0) {
        // Property initializers run before a secondary constructor's body, so scrollListener
        // already exists here.
        addOnScrollListener(scrollListener)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        addOnScrollListener(scrollListener)
    }

    companion object {
        private val notifyRefresh: (ContentAwareRecyclerView) -> Unit = {
            it.contentActionListener?.onRefresh()
        }

        internal val getLayoutManagerType: (ContentAwareRecyclerView) -> Int = {
            it.layoutManagerType
        }
    }

    /**
     * Setting a layout registers a refresh listener on it that reaches contentActionListener
     * through notifyRefresh.
     */
    var refreshLayout: SwipeRefreshLayout? = null
        set(value) {
            field = value
            value?.setOnRefreshListener {
                notifyRefresh(this)
            }
        }
    var adapterContentCallback : AdapterContentCallback? = null
    var touchEventDispatcher : TouchEventHandler? = null
    var contentActionListener : ContentActionListener? = null
    var enableLoadMore : Boolean = true
    var enableRefresh : Boolean = true

    /**
     * Only setLayoutManager updates this, and passing a null layout keeps the previous value.
     */
    private var layoutManagerType : Int = LinearLayoutManager.VERTICAL
    private val scrollListener = ContentAwareScrollListener(this)

    /**
     * Uses super's canScroll methods so that subclass overrides cannot change the result. Returns
     * true when the list can still scroll toward its start, or when the first attached child
     * begins before the left or top edge. Any other orientation value gives false.
     */
    fun isAtTop(): Boolean {
        return when (layoutManagerType) {
            RecyclerView.HORIZONTAL ->
                super.canScrollHorizontally(-1) || (getChildAt(0) != null && getChildAt(0).left < 0)
            RecyclerView.VERTICAL ->
                super.canScrollVertically(-1) || (getChildAt(0) != null && getChildAt(0).top < 0)
            else -> false
        }
    }

    /**
     * Example: 12 items with one header and one footer leave 10 data items; if getLastDataPosition
     * returns 10, the result is true once position 9 is the last visible item. A completely
     * visible item is preferred, with the last partly visible one as a fallback.
     */
    fun isAtBottom(): Boolean {
        adapterContentCallback?.let {
            if (adapter != null) {
                val dataItemCount = it.getItemCount() - it.getHeaderCount() - it.getFooterCount()
                if (dataItemCount > 0) {
                    val lastVisible = lastCompletelyVisibleItem.let { complete ->
                        if (complete != NO_POSITION) complete else lastVisibleItem
                    }
                    val lastPosition = it.getLastDataPosition()
                    return lastVisible != NO_POSITION && lastVisible == lastPosition - 1
                } else return false
            } else return false
        } ?: return false
    }

    /**
     * In a staggered grid each span reports its own position, so the largest is taken; any other
     * layout manager, or none, gives NO_POSITION. The three getters below follow the same pattern,
     * taking the smallest span position for the first-item ones.
     */
    val lastVisibleItem : Int
        get() = with(layoutManager) {
            return@with when (this) {
                is LinearLayoutManager ->
                    this.findLastVisibleItemPosition()
                is StaggeredGridLayoutManager ->
                    this.findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
                else ->
                    RecyclerView.NO_POSITION
            }
        }

    val firstVisibleItem : Int
        get() = with(layoutManager) {
            return@with when (this) {
                is LinearLayoutManager ->
                    this.findFirstVisibleItemPosition()
                is StaggeredGridLayoutManager ->
                    this.findFirstVisibleItemPositions(null).minOrNull() ?: RecyclerView.NO_POSITION
                else ->
                    RecyclerView.NO_POSITION
            }
        }

    val firstCompletelyVisibleItem : Int
        get() = with(layoutManager) {
            return@with when (this) {
                is LinearLayoutManager ->
                    this.findFirstCompletelyVisibleItemPosition()
                is StaggeredGridLayoutManager ->
                    this.findFirstCompletelyVisibleItemPositions(null).minOrNull() ?: RecyclerView.NO_POSITION
                else ->
                    RecyclerView.NO_POSITION
            }
        }

    val lastCompletelyVisibleItem : Int
        get() = with(layoutManager) {
            return@with when (this) {
                is LinearLayoutManager ->
                    this.findLastCompletelyVisibleItemPosition()
                is StaggeredGridLayoutManager ->
                    this.findLastCompletelyVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
                else ->
                    RecyclerView.NO_POSITION
            }
        }

    /**
     * Releases every callback and the refresh listener, so callers must assign them again if the
     * view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        adapterContentCallback = null
        touchEventDispatcher = null
        contentActionListener = null
        refreshLayout?.setOnRefreshListener(null)
        refreshLayout = null

        removeOnScrollListener(scrollListener)
    }

    /**
     * Wraps the parent state in a Bundle under "superState", and onRestoreInstanceState reads back
     * the same keys.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle: Bundle = Bundle()
        bundle.putParcelable("superState", super.onSaveInstanceState())
        bundle.putBoolean("enableLoadMore", this.enableLoadMore)
        bundle.putBoolean("enableRefresh", this.enableRefresh)
        return bundle
    }

    /**
     * A missing flag key reads as false, and state that is not a Bundle goes to the parent
     * unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            this.enableLoadMore = state.getBoolean("enableLoadMore")
            this.enableRefresh = state.getBoolean("enableRefresh")
            return super.onRestoreInstanceState(state.getParcelable("superState"))
        }
        super.onRestoreInstanceState(state)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // With no adapter callback the test is null == 0, which is false, so the list handles the
        // touch itself; an empty adapter with no handler also falls through to the list.
        if (adapterContentCallback?.getItemCount() == 0)
            touchEventDispatcher?.let {
                return it.handleTouch(event)
            }
        return super.onTouchEvent(event)
    }

    /**
     * The orientation is recorded before the layout is handed to RecyclerView, and any other
     * layout manager type counts as vertical.
     */
    override fun setLayoutManager(layout: LayoutManager?) {
        layout?.let {
            layoutManagerType = when(it) {
                is LinearLayoutManager -> it.orientation
                is StaggeredGridLayoutManager -> it.orientation
                else -> RecyclerView.VERTICAL
            }
        }
        super.setLayoutManager(layout)
    }
}
