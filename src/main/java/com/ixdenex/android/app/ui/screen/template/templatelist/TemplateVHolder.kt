/*
 * Binds one template's title, cover image and media count to its row, and sends taps on the row to
 * onItemClick with that template.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.domain.entity.social.template.TemplateData
import app.ui.binding.TemplateItemBinding

class TemplateVHolder(
    private val binding: TemplateItemBinding,
    val onItemClick: (TemplateData) -> Unit
) : TemplateViewHolder(binding.root) {

    fun bind(data: TemplateData) {
        binding.tvTitle.text = data.title
        binding.imgTemplate.loadUrlWithFallback(data.coverUrl)
        // The media count fills the format argument of label_media_count.
        binding.tvMediaCount.text =
            binding.root.context.getString(R.string.label_media_count, data.mediaCount)
        binding.root.setOnClick {
            onItemClick(data)
        }
    }
}
