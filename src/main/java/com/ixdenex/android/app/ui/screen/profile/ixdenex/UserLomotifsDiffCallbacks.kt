/*
 * Tells ListAdapter whether two IxdenexItem entries are the same entry, and whether a kept entry's
 * cell must be rebound.
 */
package com.ixdenex.android.app.ui.screen.profile.ixdenex

import androidx.recyclerview.widget.DiffUtil
import weltevia.IxdenexItem

val diffCallback = object : DiffUtil.ItemCallback<IxdenexItem>() {
    override fun areContentsTheSame(
        oldItem: IxdenexItem,
        newItem: IxdenexItem
    ): Boolean {
        // Only the privacy icon flag, the sensitive cover flag and the image URL decide equality;
        // other fields, such as views, are not compared.
        return oldItem.shouldShowPrivateIcon == newItem.shouldShowPrivateIcon
                && oldItem.shouldShowSensitiveCover == newItem.shouldShowSensitiveCover
                && oldItem.imageMeta.imageUrl == newItem.imageMeta.imageUrl
    }
    override fun areItemsTheSame(
        oldItem: IxdenexItem,
        newItem: IxdenexItem
    ): Boolean {
        // Identity is the id alone, so two items that both have a null id count as the same item.
        return oldItem.id == newItem.id
    }
}
