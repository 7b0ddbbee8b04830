/*
 * Edits template text materials by keeping the player and the shared TemplateEditor model in step.
 * The selected material id lives in a private MutableStateFlow, while the text list is the
 * adapter's own texts flow, so edits made through setText show up there. selectMaterial must run
 * before commitSelection for a commit to apply anything; the instance is kept for the retained
 * activity scope.
 */
package com.ixdenex.android.template.domain.editor.text

import com.ixdenex.android.domain.entity.editor.Coordinate
import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import state.TextSelection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import template.editing.TemplateEditor
import template.editing.TemplateText
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DomainTextEditorImpl @Inject constructor(
    private val templatePlayer: TemplatePlayer,
    private val templateModelAdapter: TemplateEditor
) : DomainTextEditor2 {
    private val materialIdState = MutableStateFlow<String?>(null)

    override val materialIdFlow: StateFlow<String?> = materialIdState.asStateFlow()

    override val textsFlow: StateFlow<List<TemplateText>> = templateModelAdapter.texts

    override fun setText(materialId: String, text: String) {
        // Text is pushed to the player before the adapter, so rendering and the stored model get
        // the same value.
        templatePlayer.applyAsset(materialId, text)
        templateModelAdapter.updateText(materialId, text)
    }

    override fun getCoordinate(materialId: String): Coordinate? {
        return templatePlayer.getMaterialCoordinate(materialId)
    }

    override fun clearSelection() {
        materialIdState.value = null
    }

    override fun commitSelection() {
        selectedText.get()?.let {
            setText(it.materialId, it.text)
        }
        clearSelection()
    }

    /**
     * Frames go to texts by list index; for example, with three texts and two frames, the third
     * text gets a null videoFrame through getOrNull.
     */
    override suspend fun getVideoFrames(timestampMs: List<Int>) {
        // Frames are extracted at 100x100 and paired with texts by position
        val frames = templatePlayer.extractScaledFrames(timestampMs, 100, 100)
        templateModelAdapter.setTexts(
            templateModelAdapter.texts.value.mapIndexed { index, text ->
                text.copy(videoFrame = frames.getOrNull(index))
            }
        )
    }

    /**
     * Holds the text captured at selectMaterial time, which commitSelection reads back.
     */
    private val selectedText = TextSelection<TemplateText>()

    /**
     * The id is set even when no text matches, in which case the stored selection becomes null and
     * a commit only clears the id.
     */
    override fun selectMaterial(materialId: String) {
        materialIdState.value = materialId
        selectedText.set(
            textsFlow.value.firstOrNull { it.materialId == materialId }
        )
    }
}
