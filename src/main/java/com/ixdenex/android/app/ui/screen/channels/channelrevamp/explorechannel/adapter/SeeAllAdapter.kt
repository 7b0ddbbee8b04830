/*
 * Shows SeeAllData titles in a ListAdapter diffed by seeAllDiffCallback, and every row calls the
 * same onItemClick callback whichever item was tapped.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SeeAllCategoryBinding
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.domain.entity.social.channels.SeeAllData

class SeeAllAdapter(private val onItemClick: () -> Unit) :
    ListAdapter<SeeAllData, SeeAllAdapter.SeeAllVHolder>(
        seeAllDiffCallback
    ) {

    override fun onBindViewHolder(holder: SeeAllVHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int) = 5555

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) = SeeAllVHolder(
        SeeAllCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onItemClick
    )

    inner class SeeAllVHolder(
        private val binding: SeeAllCategoryBinding,
        private val onItemClick: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        // The listener is set once when the holder is created, not on each bind, and needs no
        // position because the callback takes no arguments.
        init {
            binding.root.setClickListener {
                onItemClick()
            }
        }

        fun bind(data: SeeAllData) {
            // Only the title is shown, so rebinding a recycled holder just overwrites the text.
            binding.tvSeeAll.text = data.title
        }
    }

    companion object
}
