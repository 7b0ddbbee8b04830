package com.ixdenex.android.app.ui.screen.template.editor.composable.options.editClip

import com.ixdenex.android.domain.entity.social.template.TemplateData

/**
 * Input of TemplateClipEditContract: the template data (narrowed to the selected clip's media)
 * that TemplateSelectVideoActivity opens with.
 */
internal data class TemplateClipEditInput(val templateData: TemplateData)
