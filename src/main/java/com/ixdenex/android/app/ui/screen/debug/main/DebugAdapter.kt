/*
 * Shows DebugListItem values in a RecyclerView, diffing submitted lists by the wrapped item's id
 * and comparing contents by equality. Each row shows the item's label with its toggle hidden, and
 * a click on the row's panel passes the item to the optional listener.
 */
package com.ixdenex.android.app.ui.screen.debug.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ixdenex.android.app.ui.common.widgets.makeGone
import app.ui.binding.DebugItemBinding
import ui.BaseViewHolder

internal class DebugAdapter : ListAdapter<DebugListItem, DebugAdapter.DebugViewHolder>(DIFF_CALLBACK) {

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DebugListItem>() {
            override fun areContentsTheSame(oldItem: DebugListItem, newItem: DebugListItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: DebugListItem, newItem: DebugListItem): Boolean {
                // Identity is the wrapped DebugItem id, so a Generics and an IDAttached around the
                // same item count as the same row, and their difference is caught by
                // areContentsTheSame.
                return oldItem.debugItem.id == newItem.debugItem.id
            }
        }

    }

    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: DebugViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugViewHolder {
        val binding = DebugItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DebugViewHolder(binding)
    }

    inner class DebugViewHolder(private val binding: DebugItemBinding) : BaseViewHolder<DebugListItem>(binding.root) {

        override fun bind(data: DebugListItem) {
            binding.toggleOption.makeGone()
            binding.labelOptionName.text = data.label
            binding.itemPanel.setOnClickListener {
                // The listener is read when the click happens, so one set after binding still
                // receives clicks.
                listener?.onItemClick(it, data)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: DebugListItem)
    }
}
