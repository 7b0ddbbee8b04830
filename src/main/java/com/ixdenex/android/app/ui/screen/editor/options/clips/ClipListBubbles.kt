/*
 * Shows a horizontally scrolling row of clip bubbles that follows the timeline manager's clip
 * state and lets the user select clips or press-and-drag them into a new order. After
 * construction, init must be called with the managers and a lifecycle owner. It starts
 * lifecycle-bound collectors that submit each clip list to the adapter, scroll to the highlighted
 * or resumed index, and enable dragging only when an index is highlighted. Selection, reorder,
 * drag and tooltip events all leave through one ClipBubbleListener, which is cleared on detach.
 * While a drag is active, the side padding is recomputed so a short row sits centered and a long
 * row fits between small edge gaps.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.recyclerview.CenteredLinearLayoutManager
import com.ixdenex.android.app.ui.common.widgets.removeAllItemDecorations
import com.ixdenex.android.app.ui.screen.camera.ClipDragCallback
import com.ixdenex.android.app.ui.screen.camera.ClipUIModel
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineStateManager
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.app.util.ui.getLayoutInflater
import com.ixdenex.android.app.util.ui.setSupportsChangeAnimations
import com.ixdenex.android.editor.domainEditor.ErrorHandlerHolder
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.ui.aspect.FreeAspect
import app.ui.binding.ClipListBubblesBinding

class ClipListBubbles @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ClipListBubblesLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val SPACING_DP = 8
    }

    /**
     * Receives every outward event. It is null until setActionListener is called and is reset on
     * detach, and each call site is null-safe, so events that arrive with no listener are dropped.
     */
    internal var actionListener: ClipBubbleListener? = null

    private var timelineStateManager: TimelineStateManager? = null
    private var editClipStateManager: EditClipUiStateManager? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var exceptionHandler: ErrorHandlerHolder? = null
    private var navController: NavController? = null
    private var coroutineScope: CoroutineScope? = null

    /**
     * The binding is first read in the init block, so the layout is inflated and attached as a
     * child of this view during construction.
     */
    private val binding: ClipListBubblesBinding by lazy(LazyThreadSafetyMode.NONE) {
        ClipListBubblesBinding.inflate(getLayoutInflater(), this, true)
    }

    /**
     * The click callback forwards only positions inside the current item count, so a position left
     * over from an item that has since been removed is ignored.
     */
    private val clipListAdapter: ClipBubblesAdapter by lazy {
        ClipBubblesAdapter(object : ClipBubblesAdapter.ClipActionListener {
            override fun onClipAction(model: ClipUIModel, position: Int) {
                if (position in 0 until clipListAdapter.itemCount) {
                    actionListener?.onItemSelected(position)
                }
            }
        })
    }

    /**
     * The density ratio keeps its fraction before scaling, so a 420 dpi screen gives 420 / 160 =
     * 2.625, then 2.625 * 8 = 21 px.
     */
    private val itemSpacingPx = (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * SPACING_DP).toInt()
    /**
     * Half the screen width minus half of a 35 dp bubble, so the first and last bubbles can scroll
     * to the screen center. For example, a 1080 px screen with a 92 px bubble gives 540 - 46 = 494
     * px.
     */
    private val edgePaddingPx = Resources.getSystem().displayMetrics.widthPixels / 2 - DimensionUtils.dpToPx(context, 35f) / 2
    /**
     * Built on first use, which is the first clip emission. Drag start switches to drag padding,
     * dims the bubbles and reports the index. Drag end restores the edge padding, reports the end
     * and then removes the dimming.
     */
    private val itemTouchHelper by lazy {
        ItemTouchHelper(
            ClipDragCallback(
                clipListAdapter,
                { fromIndex, toIndex ->
                    actionListener?.onItemMoved(fromIndex, toIndex)
                },
                {
                    setClipListPadding(true)
                    clipListAdapter.updateDimming(true)
                    actionListener?.onDragStart(it)
                },
                {
                    setClipListPadding(false)
                    actionListener?.onDragEnd()
                    clipListAdapter.updateDimming(false)
                }
            )
        )
    }

    init {
        with(binding.clipList) {
            adapter = clipListAdapter
            setHasFixedSize(true)
            setSupportsChangeAnimations(false)
            layoutManager = CenteredLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Existing decorations are cleared before one is added, so bubbles never get doubled
            // spacing.
            removeAllItemDecorations()
            addItemDecoration(ItemSpacingDecoration(itemSpacingPx))
            setPadding(edgePaddingPx, 0, edgePaddingPx, 0)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only SCROLL_STATE_DRAGGING reports true, so both settling after a fling and
                    // idle report false.
                    actionListener?.onDraggingChanged(newState == RecyclerView.SCROLL_STATE_DRAGGING)
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        Logger.e("Detached")
        super.onDetachedFromWindow()
        setActionListener(null)
    }

    fun setActionListener(actionListener: ClipBubbleListener?) {
        this.actionListener = actionListener
    }

    /**
     * Each call launches another set of collectors and another tooltip attempt, so it is meant to
     * be called once per view.
     */
    fun init(
        timelineManager: TimelineStateManager,
        editClipManager: EditClipUiStateManager,
        lifecycleOwner: LifecycleOwner,
        exceptionHandler: ErrorHandlerHolder,
        navController: NavController,
        scope: CoroutineScope
    ) {
        this.timelineStateManager = timelineManager
        this.editClipStateManager = editClipManager
        this.lifecycleOwner = lifecycleOwner
        this.exceptionHandler = exceptionHandler
        this.navController = navController
        this.coroutineScope = scope

        // Each emission is handled in its own coroutine on the main thread while the owner is started
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                timelineManager.clipBubbles.collect { state ->
                    launch(Dispatchers.Main) {
                        // The commit callback runs once the new list is applied, so the scroll
                        // targets positions in the new list. stopScroll ends any running fling
                        // first, so the fling cannot override the jump.
                        clipListAdapter.submitList(state.clipList) {
                            binding.clipList.stopScroll()
                            postScrollToPosition(state.highlightedIndex)
                        }
                        // An index of -1 means nothing is highlighted, so the touch helper is
                        // detached and press-and-drag reordering is off until a clip is
                        // highlighted again.
                        when (state.highlightedIndex == -1) {
                            true -> itemTouchHelper.attachToRecyclerView(null)
                            else -> itemTouchHelper.attachToRecyclerView(binding.clipList)
                        }
                    }
                }
            }
        }

        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                timelineManager.onResumedClipIndex.collect {
                    launch(Dispatchers.Main) {
                        if (it != -1) {
                            postScrollToPosition(it)
                        }
                    }
                }
            }
        }
        // This coroutine is not tied to repeatOnLifecycle, so the tooltip is tried once, 100 ms
        // after init, and failures go to the supplied exception handler.
        lifecycleOwner.lifecycleScope.launch(exceptionHandler.exceptionHandler) {
            delay(100)
            showTooltip(lifecycleOwner)
        }
    }

    private fun postScrollToPosition(position: Int) {
        // Negative positions, including the -1 "none" value, are ignored.
        if (position < 0) return

        // Posting defers the scroll until after pending layout, so it uses the just-submitted
        // items.
        binding.clipList.post {
            binding.clipList.scrollToPosition(position)
        }
    }

    /**
     * Extra padding for drag mode, computed from the real content width. For example, a 1080 px
     * screen with 5 bubbles of 92 px and 21 px spacing gives 460 + 7 * 21 = 607 px of content, so
     * each side gets (1080 - 607) / 2 = 236 px. With 12 bubbles the content is 1104 + 14 * 21 =
     * 1398 px, which is wider than the screen, so each side gets 21 px.
     */
    private fun setClipListPadding(isDragging: Boolean) {
        when (isDragging) {
            true -> {
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                val clipListWidth = clipListAdapter.itemCount * DimensionUtils.dpToPx(context, 35f)
                val totalContentWidth = clipListWidth + (clipListAdapter.itemCount + 2) * itemSpacingPx

                if (totalContentWidth > screenWidth) {
                    with(binding.clipList) {
                        setPadding(itemSpacingPx, 0, itemSpacingPx, 0)
                    }
                } else {
                    // The lower bound keeps at least one spacing gap even when the content nearly
                    // fills the screen.
                    val calculatedPadding = ((screenWidth - totalContentWidth) / 2).coerceAtLeast(itemSpacingPx)

                    with(binding.clipList) {
                        setPadding(calculatedPadding, 0, calculatedPadding, 0)
                    }
                }
            }

            else -> {
                binding.clipList.setPadding(edgePaddingPx, 0, edgePaddingPx, 0)
            }
        }
    }

    private fun showTooltip(lifecycleOwner: LifecycleOwner) {
        val balloon = Balloon.Builder(context).run {
            setTextResource(R.string.message_press_and_hold_to_reorder_clips)
            setTextColor(context.getContextColor(R.color.black))
            setCornerRadius(5f)
            setBackgroundColor(context.getContextColor(R.color.white))
            setPadding(8)
            setLifecycleOwner(lifecycleOwner)
            // Balloon stores its show count under this preference name, so with a count of 1 the
            // hint is not shown again once it has appeared.
            setPreferenceName("press_and_hold_to_reorder_clips")
            setShowCounts(1)
            setDismissWhenClicked(true)
            setOverlayColor(context.getContextColor(R.color.overlay_dark))
            setOverlayShape(FreeAspect)
            setDismissWhenOverlayClicked(true)
            setArrowPosition(0.5f)
            setArrowOrientation(ArrowOrientation.BOTTOM)
            setOnBalloonOverlayClickListener {
                actionListener?.onTooltipClicked()
            }
            build()
        }
        // The negative y offset lifts the balloon 10 px above the anchor's bottom edge.
        balloon.showAsDropDown(binding.tooltipsAnchor, 0, -10)
        // The tooltip is reported only when the balloon is actually on screen, not when its show
        // count suppressed it.
        if (balloon.isShowing) {
            actionListener?.onTooltipShown()
        }
    }

    private class ItemSpacingDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildViewHolder(view).absoluteAdapterPosition
            val totalItems = parent.adapter?.itemCount ?: 0

            with(outRect) {
                top = 0
                bottom = 0

                // The last item gets no trailing space unless it is also the first one
                val rightPadding = if (position != 0 && position == totalItems - 1) 0 else spacing

                // The left offset is always 0, so all spacing comes after items. For example, with
                // 3 items the right offsets are 21, 21 and 0 px, and a single item keeps 21 px.
                left = 0
                right = rightPadding
            }
        }
    }

    /**
     * Indexes passed to these callbacks are adapter positions in the row.
     */
    interface ClipBubbleListener {
        fun onItemMoved(fromIndex: Int, toIndex: Int)
        fun onTooltipShown()
        fun onTooltipClicked()
        fun onDraggingChanged(isDragging: Boolean)
        fun onDragEnd()
        fun onItemSelected(index: Int)
        fun onDragStart(index: Int)
    }
}
