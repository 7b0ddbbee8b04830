/*
 * Holds the row shown when loading more fails; tapping anywhere on the row invokes the retry
 * callback.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist

import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import app.ui.binding.LoadMoreErrorItemBinding

class LoadMoreErrorVHolder(
    private val binding: LoadMoreErrorItemBinding,
    private val onRetryClick: () -> Unit,
) : TemplateViewHolder(binding.root) {
    init {
        binding.root.onClick { onRetryClick() }
    }
}
