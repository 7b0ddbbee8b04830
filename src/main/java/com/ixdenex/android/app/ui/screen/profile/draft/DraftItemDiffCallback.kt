/*
 * Tells DiffUtil how to compare draft UI models: two entries are the same row when their ids
 * match, and unchanged only when the whole models are equal.
 */
package com.ixdenex.android.app.ui.screen.profile.draft

import androidx.recyclerview.widget.DiffUtil
import app.draft.UserDraftUiModel

val callback: DiffUtil.ItemCallback<UserDraftUiModel> = object : DiffUtil.ItemCallback<UserDraftUiModel>() {
    override fun areItemsTheSame(oldItem: UserDraftUiModel, newItem: UserDraftUiModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: UserDraftUiModel, newItem: UserDraftUiModel): Boolean {
        return oldItem == newItem
    }
}
