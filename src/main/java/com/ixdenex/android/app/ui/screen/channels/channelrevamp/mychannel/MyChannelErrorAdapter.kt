/*
 * Lists My Channel error and empty-state rows as a RecyclerView ListAdapter, every row using the
 * same view type and layout. Each holder picks an icon, a message, a text style and a button look
 * from the item's type code: 0, 1 or 2. Tapping the button sends that same type code back through
 * the onClick given to the adapter, so the screen decides what retry, sign-in or explore means.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import app.ui.binding.ChannelErrorStateBinding
import com.ixdenex.android.app.ui.common.util.setOnClick
import channels.MyChannelError

/**
 * Shows My Channel error and empty-state rows, one per MyChannelError, diffed with
 * channelItemDiffCallback.
 */
class MyChannelErrorAdapter(
    private val onClick: (Int) -> Unit,
) : ListAdapter<MyChannelError, MyChannelErrorAdapter.MyChannelErrorVHolder>(channelItemDiffCallback) {

    /**
     * Wraps the constructor callback; every holder receives this one function.
     */
    private val onItemClicked: (Int) -> Unit = {
        onClick(it)
    }

    override fun onBindViewHolder(holder: MyChannelErrorVHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyChannelErrorVHolder {
        val binding = ChannelErrorStateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return MyChannelErrorVHolder(binding, onItemClicked)
    }

    /**
     * Every position returns the same type, 111.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_MY_CHANNEL_ERROR
    }

    /**
     * Inner class, so each holder holds a reference to its adapter.
     */
    inner class MyChannelErrorVHolder(private val binding: ChannelErrorStateBinding, private val onClick: (Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: MyChannelError) {
            // Only types 0, 1 and 2 change the views. Any other value leaves the image, text and
            // button as they already were.
            when (data.type) {
                // no internet connection
                0 -> {
                    binding.imgErrorState.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_ixdenex))
                    binding.tvErrorState.text = binding.root.context.getString(R.string.message_no_internet)
                    // Keeps the current font family and makes it bold.
                    binding.tvErrorState.setTypeface(binding.tvErrorState.typeface, Typeface.BOLD)
                    binding.btnErrorState.setBackgroundResource(R.drawable.button_bg_transparent)
                    binding.btnErrorState.text = binding.root.context.getString(R.string.label_button_retry)
                    binding.btnErrorState.setTextColor(ContextCompat.getColor(binding.root.context, R.color.ixdenex_primary))
                }
                // guest user
                1 -> {
                    binding.imgErrorState.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_signout_my_channel))
                    binding.tvErrorState.text = binding.root.context.getString(R.string.label_my_channel_guest_user)
                    // Typeface.create with NORMAL clears the style, so a view reused from a type 0
                    // row does not stay bold. The same applies in the type 2 branch.
                    binding.tvErrorState.setTypeface(Typeface.create(binding.tvErrorState.typeface, Typeface.NORMAL))
                    binding.btnErrorState.setBackgroundResource(R.drawable.button_bg_ixdenex_red)
                    binding.btnErrorState.text = binding.root.context.getString(R.string.label_social_action)
                    binding.btnErrorState.setTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
                }
                // no channels yet
                2 -> {
                    binding.imgErrorState.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_no_my_channel))
                    binding.tvErrorState.text = binding.root.context.getString(R.string.label_empty_my_channel)
                    binding.tvErrorState.setTypeface(Typeface.create(binding.tvErrorState.typeface, Typeface.NORMAL))
                    binding.btnErrorState.setBackgroundResource(R.drawable.button_bg_ixdenex_red)
                    binding.btnErrorState.text = binding.root.context.getString(R.string.label_explore_channel)
                    binding.btnErrorState.setTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
                }
            }

            // The listener is replaced on every bind, so a recycled view reports the type it shows
            // now. For example, a guest-user row sends 1.
            binding.btnErrorState.setOnClick {
                onClick(data.type)
            }
        }
    }

    companion object {
        /**
         * Constant returned by getItemViewType for every row.
         */
        const val TYPE_MY_CHANNEL_ERROR = 111
    }
}
