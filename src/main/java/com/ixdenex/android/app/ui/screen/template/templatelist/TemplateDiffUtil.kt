/*
 * Tells the list differ how template entries compare between the old and new lists.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.template.TemplateBase

val diffCallback = object : DiffUtil.ItemCallback<TemplateBase>() {
    override fun areItemsTheSame(
        oldItem: TemplateBase,
        newItem: TemplateBase
    ): Boolean {
        // Matching post ids mark the same entry, even when its other fields have changed.
        return oldItem.postId == newItem.postId
    }

    override fun areContentsTheSame(
        oldItem: TemplateBase,
        newItem: TemplateBase
    ): Boolean {
        return oldItem == newItem
    }
}
