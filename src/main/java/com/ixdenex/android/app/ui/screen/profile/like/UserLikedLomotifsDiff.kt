/*
 * Shared DiffUtil callback where items match by id, and contents count as equal when both display
 * flags agree.
 */
package com.ixdenex.android.app.ui.screen.profile.like

import androidx.recyclerview.widget.DiffUtil
import weltevia.IxdenexItem

val diffCallback = (object : DiffUtil.ItemCallback<IxdenexItem>() {
    // Only these two flags are compared, so changes to other fields alone do not cause a rebind.
    override fun areContentsTheSame(oldItem: IxdenexItem, newItem: IxdenexItem): Boolean {
        return oldItem.shouldShowPrivateIcon == newItem.shouldShowPrivateIcon &&
                oldItem.shouldShowSensitiveCover == newItem.shouldShowSensitiveCover
    }

    override fun areItemsTheSame(oldItem: IxdenexItem, newItem: IxdenexItem): Boolean {
        return oldItem.id == newItem.id
    }
})
