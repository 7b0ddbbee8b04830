package com.ixdenex.android.app.ui.screen.camera

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.editor.Clip

/**
 * Diff of two clip lists for the clip-progress adapters: a clip is the same item by id, and
 * unchanged when it is equal.
 */
class ClipDiffCallback(
    private val oldList: List<Clip>,
    private val newList: List<Clip>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
