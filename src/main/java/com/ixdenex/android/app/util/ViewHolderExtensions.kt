package com.ixdenex.android.app.util

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

val RecyclerView.ViewHolder.context: Context
    get() = itemView.context

fun RecyclerView.ViewHolder.withSafeAdapterPosition(onUnsafePosition: () -> Unit = {}, function: (position: Int) -> Unit) {
    val position = bindingAdapterPosition
    // bindingAdapterPosition is NO_POSITION once the holder is removed or while an update is
    // pending. function is skipped then.
    if (position != RecyclerView.NO_POSITION) {
        function.invoke(position)
    }
}
