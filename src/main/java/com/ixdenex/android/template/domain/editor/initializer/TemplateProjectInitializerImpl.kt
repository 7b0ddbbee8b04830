/*
 * Prepares an editing session for one template by feeding the same TemplateInfo2 to three
 * collaborators in a fixed order. The model adapter gets the template first, the core then loads
 * it by its url, and the player attaches to the surface last. The player's callback writes the
 * texts and clips it reports back into the model adapter, so later readers of the adapter see what
 * the player found.
 */
package com.ixdenex.android.template.domain.editor.initializer

import android.view.SurfaceView
import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import template.core.TemplateCore
import template.editing.TemplateEditor
import template.editing.TemplateInfo2
import javax.inject.Inject

class TemplateProjectInitializerImpl @Inject constructor(
    private val templateEditor: TemplateCore,
    private val templatePlayer: TemplatePlayer,
    private val templateModelAdapter: TemplateEditor
): TemplateProjectInitializer {

    /**
     * The steps run in this order so that setTexts and setClips, called from the player callback,
     * land in an adapter that already holds this template.
     */
    override suspend fun initialize(surfaceView: SurfaceView, template: TemplateInfo2) {
        templateModelAdapter.setTemplate(template = template)
        templateEditor.loadTemplate(templateUrl = template.url)
        templatePlayer.attachView(surfaceView, template) { texts, clips ->
            templateModelAdapter.setTexts(texts)
            templateModelAdapter.setClips(clips)
        }
    }

}
