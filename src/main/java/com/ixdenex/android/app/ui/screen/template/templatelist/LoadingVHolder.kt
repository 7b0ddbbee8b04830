/*
 * Holds the row shown while more templates load; it binds no data.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist

import app.ui.binding.ItemTemplateLoadingMoreBinding

class LoadingVHolder(
    private val binding: ItemTemplateLoadingMoreBinding
) : TemplateViewHolder(binding.root)
