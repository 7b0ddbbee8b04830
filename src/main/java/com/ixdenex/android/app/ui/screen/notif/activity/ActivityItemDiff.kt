/*
 * DiffUtil callback for notification rows: a matching id means the same item, and full equality
 * means unchanged content, so an entry edited under the same id is updated in place.
 */
package com.ixdenex.android.app.ui.screen.notif.activity

import androidx.recyclerview.widget.DiffUtil
import app.notification.NotificationUiData

val diffCallback: DiffUtil.ItemCallback<NotificationUiData> = object : DiffUtil.ItemCallback<NotificationUiData>() {
    override fun areContentsTheSame(oldItem: NotificationUiData, newItem: NotificationUiData): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: NotificationUiData, newItem: NotificationUiData): Boolean {
        return oldItem.id == newItem.id
    }
}
