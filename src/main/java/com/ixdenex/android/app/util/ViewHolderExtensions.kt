package com.ixdenex.android.app.util

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** Runs [block] with the holder's adapter position, unless it has none (e.g. while being removed). */
inline fun RecyclerView.ViewHolder.withAdapterPosition(block: (position: Int) -> Unit) {
    val position = bindingAdapterPosition
    if (position != RecyclerView.NO_POSITION) {
        block(position)
    }
}

/** The context the holder's item view was inflated with. */
fun getContext(holder: RecyclerView.ViewHolder): Context = holder.itemView.context
