/*
 * Shows channel members as square profile images sized so that seven fit across the width from
 * widthProvider, and passes the tapped user to onClick. ListAdapter diffs each submitted list with
 * DIFF_CALLBACK, matching rows by user id and redrawing a row when the users are no longer equal.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ui.BaseViewHolder
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.social.user.User
import app.ui.binding.UserItemBinding

class MemberListAdapter(
    private val widthProvider: () -> Int,
    private val onClick: (user : User) -> Unit
) : ListAdapter<User, MemberListAdapter.MemberViewHolder>(DIFF_CALLBACK) {

    /**
     * Computed once, on first view-holder creation, so later width changes are ignored; a width of
     * 700 gives 100-pixel cells, and integer division drops the remainder, so 705 also gives 100.
     */
    private val itemWidth by lazy { (widthProvider.invoke() / COLUMN_COUNT) }

    inner class MemberViewHolder(private val binding: UserItemBinding) :
        BaseViewHolder<User>(binding.root) {

        override fun bind(data: User) {

            with(binding) {

                imageUserProfile.apply {
                    loadProfileImage(data.imageUrl)
                    // Set on every bind, replacing the previous listener, so a recycled holder
                    // reports the user it now shows.
                    setOnClickListener {
                        onClick(data)
                    }

                }
            }
        }
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val view = UserItemBinding.inflate(parent.layoutInflater, parent, false)
        // Width and height both get itemWidth, which keeps each cell square.
        view.root.layoutParams.width = itemWidth
        view.root.layoutParams.height = itemWidth
        return MemberViewHolder(view)
    }

    companion object {

        const val SPACING = 8
        private const val COLUMN_COUNT = 7

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<User>() {
            override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
                // Relies on User's equals, so any difference it detects redraws the row.
                return oldItem == newItem
            }
        }
    }
}
