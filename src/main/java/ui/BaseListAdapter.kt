/*
 * Base adapter whose row count is the size of its public, mutable item list.
 */
package ui

import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    val items: ArrayList<T> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }
}
