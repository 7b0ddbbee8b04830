/*
 * Carries one channel row's display data plus a DiffUtil callback that matches rows by id and
 * flags join-state changes with a payload.
 */
package com.ixdenex.android.app.ui.screen.social.community

import androidx.recyclerview.widget.DiffUtil

data class ChannelUiModel(
    val id: String,
    val name: String,
    val imageUrl: String,
    val joined: Boolean
) {
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<ChannelUiModel>() {

            override fun areItemsTheSame(
                oldItem: ChannelUiModel,
                newItem: ChannelUiModel
            ): Boolean {
                // Identity is the id alone, so a renamed channel updates in place.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ChannelUiModel,
                newItem: ChannelUiModel
            ): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(
                oldItem: ChannelUiModel,
                newItem: ChannelUiModel
            ): Any? {
                // When joined differs, JoinedPayload is returned even if other fields changed too;
                // otherwise the superclass default applies.
                return if (oldItem.joined != newItem.joined) ChannelPayload.JoinedPayload
                else super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
