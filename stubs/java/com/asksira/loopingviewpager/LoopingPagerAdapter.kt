// Stand-in for LoopingViewPager's LoopingPagerAdapter (com.asksira:LoopingViewPager, not served): members the app calls.
package com.asksira.loopingviewpager

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter over [itemList]. When [isInfinite] and there is more than one item, one extra
 * page stands at each end (the last item before the first, the first after the last) so a looping
 * pager can jump across the ends; [getListPosition] maps a pager position back to the list.
 */
abstract class LoopingPagerAdapter<T>(
    itemList: List<T>,
    var isInfinite: Boolean
) : PagerAdapter() {

    var itemList: List<T>? = itemList
        private set

    private val viewCache = SparseArray<View>()

    fun setItemList(itemList: List<T>) {
        viewCache.clear()
        this.itemList = itemList
        notifyDataSetChanged()
    }

    protected abstract fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View

    protected abstract fun bindView(convertView: View, listPosition: Int, viewType: Int)

    open fun getItemViewType(listPosition: Int): Int = 0

    val listCount: Int
        get() = itemList?.size ?: 0

    private val canInfinite: Boolean
        get() = isInfinite && listCount > 1

    fun getListPosition(position: Int): Int {
        if (!canInfinite) return position
        return when (position) {
            0 -> listCount - 1
            listCount + 1 -> 0
            else -> position - 1
        }
    }

    override fun getCount(): Int = if (canInfinite) listCount + 2 else listCount

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val listPosition = getListPosition(position)
        val viewType = getItemViewType(listPosition)
        val view = viewCache.get(viewType)?.also { viewCache.remove(viewType) }
            ?: inflateView(viewType, container, listPosition)
        bindView(view, listPosition, viewType)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val view = item as View
        container.removeView(view)
        viewCache.put(getItemViewType(getListPosition(position)), view)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
