/*
 * Screen state: the loaded entries, plus whether another page can be fetched.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist

import com.ixdenex.android.domain.entity.social.template.TemplateBase

data class TemplateListUiModel(
    val templateList: List<TemplateBase>,
    val hasMore: Boolean,
)
