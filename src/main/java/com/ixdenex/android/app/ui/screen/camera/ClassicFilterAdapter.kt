package com.ixdenex.android.app.ui.screen.camera

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.domain.entity.editor.Filter

/**
 * The classic editor's colour filters, one name a row; a tap selects the filter.
 */
class ClassicFilterAdapter : ListAdapter<Filter, ClassicFilterAdapter.ViewHolder>(DIFF) {
    private var onFilterSelected: ((Filter) -> Unit)? = null

    fun setOnFilterSelected(listener: (Filter) -> Unit) {
        onFilterSelected = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filter = getItem(position)
        holder.name.text = filter.name
        holder.name.setOnClickListener { onFilterSelected?.invoke(filter) }
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Filter>() {
            override fun areItemsTheSame(oldItem: Filter, newItem: Filter) = oldItem.name == newItem.name
            override fun areContentsTheSame(oldItem: Filter, newItem: Filter) = oldItem == newItem
        }
    }
}
