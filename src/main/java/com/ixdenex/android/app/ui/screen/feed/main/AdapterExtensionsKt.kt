package com.ixdenex.android.app.ui.screen.feed.main

import androidx.recyclerview.widget.ListAdapter

/**
 * This is to check if RecyclerView adapter is empty
 */
val ListAdapter<*, *>.isAdapterEmpty
    get() = currentList.isEmpty()

/**
 * This is to check if the given position is out of bounds of adapter items
 */
fun ListAdapter<*, *>.isPositionOutOfBounds(pos: Int) = pos > currentList.size - 1
