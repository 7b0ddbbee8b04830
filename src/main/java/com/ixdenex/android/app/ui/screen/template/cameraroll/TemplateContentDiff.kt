/*
 * DiffUtil callback for album grid items, where identity is the media id and content equality also
 * compares the selection and dim flags, so toggling either flag is reported through a small
 * ChangePayload.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import androidx.recyclerview.widget.DiffUtil

val diffCallback = object : DiffUtil.ItemCallback<AlbumMediaContent>() {

    override fun areItemsTheSame(
        oldItem: AlbumMediaContent,
        newItem: AlbumMediaContent
    ): Boolean = oldItem.media.id == newItem.media.id

    override fun areContentsTheSame(
        oldItem: AlbumMediaContent,
        newItem: AlbumMediaContent
    ): Boolean =
        oldItem.media.id == newItem.media.id &&
            oldItem.isSelected == newItem.isSelected &&
            oldItem.shouldDim == newItem.shouldDim

    override fun getChangePayload(
        oldItem: AlbumMediaContent,
        newItem: AlbumMediaContent
    ): Any? {
        // For the same media, if isSelected goes from false to true and shouldDim stays false, the
        // result is ChangePayload(true, false); otherwise the result is null.
        return if (
            oldItem.media.id == newItem.media.id &&
            (oldItem.isSelected != newItem.isSelected || oldItem.shouldDim != newItem.shouldDim)
        ) {
            ChangePayload(newItem.isSelected, newItem.shouldDim)
        } else {
            null
        }
    }
}
