/*
 * Exposes text editing state to the UI and forwards text actions to the editor. templateTexts
 * pairs the editor's text list with the selected material id, marking each model whose id matches,
 * and selectedText keeps the first marked entry or null. The helper functions read textsFlow's
 * current value, so they see the latest snapshot without collecting.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import app.analytics.EventDispatcher
import com.ixdenex.android.app.ui.screen.template.editor.TextUiModel
import com.ixdenex.android.domain.entity.editor.Coordinate
import com.ixdenex.android.template.domain.editor.text.DomainTextEditor2
import app.analytics2.TemplateEditingEvent
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class TextUiStateManager @Inject constructor(
    private val textEditor: DomainTextEditor2,
    private val eventTracker: EventDispatcher
) {
    val templateTexts = combine(
        textEditor.textsFlow,
        textEditor.materialIdFlow
    ) { texts, selectedMaterialId ->
        texts.map {
            TextUiModel(it.materialId, selectedMaterialId == it.materialId, it)
        }
    }.distinctUntilChanged()

    val selectedText = templateTexts.map { it.find { item -> item.isSelected } }.distinctUntilChanged()

    /**
     * By default this asks for one frame per text at its target start time, narrowed from
     * milliseconds to Int, and it passes an empty list when there are no texts.
     */
    suspend fun getVideoFrames(
        timestampMs: List<Int> = textEditor.textsFlow.value.map { it.targetStartTimeMs.toInt() }
    ) {
        textEditor.getVideoFrames(timestampMs)
    }

    fun hasTexts(): Boolean {
        return textEditor.textsFlow.value.isNotEmpty()
    }

    fun coordinateOf(materialId: String): Coordinate? {
        return textEditor.getCoordinate(materialId)
    }

    fun textFor(materialId: String): String {
        // An unknown materialId gives an empty string rather than null.
        return textEditor.textsFlow.value.find { it.materialId == materialId }?.text.orEmpty()
    }

    fun notifyTextNotAvailable() {
        eventTracker.track(
            TemplateEditingEvent.TextNotAvailableMessage
        )
    }

    fun handle(action: TextAction) {
        when (action) {
            is TextAction.Apply -> textEditor.commitSelection()
            is TextAction.Dismiss -> textEditor.clearSelection()
            is TextAction.ToggleSelect -> textEditor.selectMaterial(action.materialId)
            is TextAction.Update -> textEditor.setText(action.materialId, action.text)
        }
    }
}
