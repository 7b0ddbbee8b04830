/*
 * Shows a horizontal row of clip items above a row of dot indicators. Both rows sit in
 * non-scrolling recycler views whose item gaps are sized to fill the width. Setting dataList turns
 * the clips into ClipItems for the loader adapter, and the first time after a reset it also fills
 * the dot row from clipsSize. Moving currentClipIndex forward tells the loader adapter the new
 * index and calls the load-more listener each time the index enters a later group of three. The
 * clip action listener must be set before a non-empty dataList, because each ClipItem is built
 * with it.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import clipprogress.ClipItem
import clipprogress.DotItem
import clipprogress.LoaderAdapter
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieViewHolder
import itemadapter.ItemAdapter
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.app.util.DisplayUtils
import kotlin.math.roundToInt
import java.lang.ref.WeakReference

class LMClipProgressLoader : FrameLayout {
    private lateinit var dataRecyclerView: NoScrollRecyclerView
    private lateinit var dotRecyclerView: NoScrollRecyclerView
    private lateinit var loaderAdapter: LoaderAdapter
    private lateinit var dotAdapter: ItemAdapter<GroupieViewHolder>
    /**
     * Late-initialised: reading it before setClipItemActionListener has run throws, which is what
     * a non-empty dataList set first would do.
     */
    private lateinit var clipActionListener: ClipItem.ClipItemActionListener
    private var loadMoreListener: LoadMoreListener? = null

    /**
     * Highest group of three clip indices reached so far; load-more fires only when the index
     * passes into a higher group.
     */
    private var loadMoreStep = 0
    private var currentClipIndexValue = 0
    private var clipsSizeValue = 0
    private var dataListValue = listOf<Clip>()
    private var clipDurations = arrayListOf<Float>()

    var dataList: List<Clip>
        get() = dataListValue
        set(value) {
            val contextRef = WeakReference(context)
            dataListValue = value
            // An empty list is stored but leaves both adapters showing their previous items. Only
            // reset() clears them, and only reset() restarts the load-more step, so an appended
            // list does not fire load-more again for a group already loaded.
            if (value.isNotEmpty()) {
                clipDurations.clear()
                // Positions in value become the ClipItem indices, and each new item gets the
                // current clip index when it is built, since updateCurrentIndex is only called
                // when the index changes.
                val newData = value.mapIndexed { index, clip ->
                    clip.clipDetails?.duration?.let { duration ->
                        clipDurations.add(duration.toFloat())
                    }
                    ClipItem(clip, index, clipActionListener).apply {
                        this.index(currentClipIndex)
                    }
                }
                // Dots are built only while the dot adapter is empty, so a later, longer clip list
                // leaves the dot count as it was until reset() empties it. For example, clipsSize
                // 45 gives 30 dots, each given the full count of 45.
                if (dotAdapter.itemCount <= 0) {
                    val list = arrayListOf<Group>()
                    val rangePhase = (0 until dotListSize).iterator()
                    while (rangePhase.hasNext()) {
                        rangePhase.next()
                        list.add(DotItem(contextRef, clipsSize))
                    }
                    dotAdapter.clear()
                    dotAdapter.add(list)
                    dotAdapter.notifyDataSetChanged()
                }
                // Clips are replaced wholesale, not appended, so the adapter holds exactly the
                // latest non-empty list.
                loaderAdapter.clear()
                loaderAdapter.add(newData)
                loaderAdapter.notifyDataSetChanged()
            }
        }

    /**
     * Number of clips currently set, which can differ from clipsSize, the total that drives the
     * dots and the spacing.
     */
    val itemCount: Int
        get() = dataList.size

    var currentClipIndex: Int
        get() = currentClipIndexValue
        set(x) {
            if (currentClipIndexValue != x) {
                loaderAdapter.updateCurrentIndex(x)
                // Truncating the index divided by three picks its group: indices 0–2 give step 0,
                // 3–5 give 1, and 6–8 give 2. Moving from 2 to 3 fires load-more, moving from 3 to
                // 5 does not, and moving back never does.
                val step = (x / 3f).toInt()
                if (step > loadMoreStep) {
                    loadMoreStep = step
                    loadMoreListener?.onLoadMore()
                }
            }
            currentClipIndexValue = x
        }

    /**
     * Casts whatever the loader adapter holds at the current index, so a ClipItem must be at that
     * position; after reset() or before the first non-empty dataList the adapter holds none.
     */
    val currentItem: ClipItem
        get() = loaderAdapter.getItem(currentClipIndex) as ClipItem

    /**
     * Total clip count, set separately from dataList; it sizes the dot row and the gaps in both
     * rows.
     */
    var clipsSize: Int
        get() = clipsSizeValue
        set(value) {
            clipsSizeValue = value
        }

    // The dot indicator shows at most 30 dots
    private val dotListSize: Int
        get() = if (clipsSize > 30) 30 else clipsSize

    /**
     * Only the attribute-set constructors exist, so the view is created from a layout, not in
     * code.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflates into this frame layout itself, so both lists become its children.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_clip_progress_loader, this)
        dataRecyclerView = view.findViewById(R.id.data_list)
        dotRecyclerView = view.findViewById(R.id.dot_list)
        loaderAdapter = LoaderAdapter()
        dotAdapter = ItemAdapter()

        dataRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        dataRecyclerView.adapter = loaderAdapter

        dotRecyclerView.adapter = dotAdapter

        // The count checks keep one decoration per list even if initViews runs again on the same
        // views.
        if (dataRecyclerView.itemDecorationCount == 0) {
            dataRecyclerView.addItemDecoration(DataSpacingDecoration(context))
        }
        if (dotRecyclerView.itemDecorationCount == 0) {
            dotRecyclerView.addItemDecoration(DotSpacingDecoration(context))
        }
    }

    /**
     * Empties both rows and restarts the load-more counting; the next non-empty dataList rebuilds
     * the dots from the current clipsSize.
     */
    fun reset() {
        loadMoreStep = 0
        loaderAdapter.clear()
        dotAdapter.clear()
        loaderAdapter.notifyDataSetChanged()
        dotAdapter.notifyDataSetChanged()

        requestLayout()
    }

    fun setClipItemActionListener(actionListener: ClipItem.ClipItemActionListener) {
        this.clipActionListener = actionListener
    }

    fun setLoadMoreListener(loadMore: LoadMoreListener) {
        this.loadMoreListener = loadMore
    }

    // Spaces the items evenly across the available width
    inner class DataSpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = clipsSize
            // Uses the layout manager's width, or, when there is none, the screen width less 16dp
            // on each side.
            val maxDimension = parent.layoutManager?.width ?: (resources.displayMetrics.widthPixels - (DisplayUtils.dpToPx(16f, context) * 2).toInt())
            val width = DisplayUtils.dpToPx(36f, context)
            // Gaps are spread over count − 1 spaces so the first and last items meet the edges.
            // With a 1000px width, 36dp at 100px and 5 clips, spaceX = (1000 − 100 − 400) / 4 =
            // 125, and 5 × 100 + 4 × 125 = 1000. Two items divide by 2 instead: (1000 − 100 − 200)
            // / 2 = 350.
            val divisor = if (itemCount == 2) itemCount else itemCount - 1
            val spaceX = (maxDimension - width - width * divisor) / divisor
            outRect.top = 0
            outRect.bottom = 0
            outRect.left = if (position != 0) spaceX.roundToInt() else 0
        }
    }

    // Spaces the dots evenly across the available width
    inner class DotSpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = dotListSize
            val maxDimension = parent.layoutManager?.width ?: (resources.displayMetrics.widthPixels - (DisplayUtils.dpToPx(16f, context) * 2).toInt())

            val width = DisplayUtils.dpToPx(36f, context)
            val divisor = if (itemCount == 2) itemCount else itemCount - 1
            val spaceX = (maxDimension - width - width * divisor) / divisor
            outRect.top = 0
            outRect.bottom = 0
            // Truncates where the clip row rounds, so a 124.6px gap is 124 here but 125 in the
            // clip row.
            outRect.left = if (position != 0) spaceX.toInt() else 0
        }
    }

    /**
     * Called from the currentClipIndex setter each time the index reaches a new group of three.
     */
    interface LoadMoreListener {
        fun onLoadMore()
    }
}
