/*
 * Keeps a list of text overlays in step between the draft adapter, which stores the list exposed
 * as texts, and the text sticker placer, which lays out each text and returns its position info.
 * Every write asks the placer for a position first and then stores the text with that position
 * back into the draft; a null position means nothing is stored. The color and font setters edit
 * the last stored text and send it through add. A slot holds the one selected text, which
 * refreshPosition and removeAll take.
 */
package com.ixdenex.android.editor.domainEditor.text

import com.ixdenex.android.domain.entity.editor.Font
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.editor.domainEditor.ContentSlot
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import app.editor.font.TextStickerPlacer
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DomainTextEditor @Inject constructor(
    private val draftAdapter: DraftAdapter,
    private val veTextEditor: TextStickerPlacer,
    private val dispatcher: DispatcherProvider,
    private val previewDimensionProvider: PreviewDimensionProvider
) : TextEditor {

    override val texts: StateFlow<List<TextInfo2>> = draftAdapter.getTextsFlow()
    private val selectedText = ContentSlot<TextInfo2>()

    /**
     * Half the matched preview size, so a 1080 by 1920 preview gives (540f, 960f).
     */
    private fun getCenter(): Pair<Float, Float> {
        return previewDimensionProvider.matchedDimension.let {
            it.width / 2f to it.height / 2f
        }
    }

    /**
     * Moves only the first stored text, and does nothing when there are none; because it goes
     * through move, the position the placer returns is stored, not the computed centre.
     */
    override suspend fun resetPosition() {
        draftAdapter.getTextsFlow().value.firstOrNull()?.let {
            (getCenter()).let { center ->
                move(it.copy(positionInfo = it.positionInfo.copy(posX = center.first, posY = center.second)))
            }
        }
    }

    /**
     * Editing reuses add, so the placer lays out the changed text again and its result becomes the
     * stored position.
     */
    override suspend fun update(textInfo: TextInfo2) {
        add(textInfo)
    }

    override suspend fun selectFirst() {
        selectedText.put(texts.value.firstOrNull())
    }

    /**
     * The elvis branch runs only when no text was selected, not when placement returns null,
     * because also yields the taken text either way; in that branch every placer slot and stored
     * text is cleared.
     */
    override suspend fun refreshPosition() {
        selectedText.take()?.also {
            veTextEditor.placeText(it)?.let { position ->
                draftAdapter.addText(it.copy(positionInfo = position))
            }
        } ?: let {
            veTextEditor.clearFontSlots()
            draftAdapter.clearTexts()
        }
    }

    /**
     * Text that is blank or whitespace only is dropped before it reaches the placer.
     */
    override suspend fun add(textInfo: TextInfo2): Unit = withContext(dispatcher.background()) {
        if (textInfo.text.isBlank()) return@withContext
        val position = veTextEditor.placeText(textInfo)
        position?.let {
            draftAdapter.addText(textInfo.copy(positionInfo = position))
        }
    }

    /**
     * Needs at least one stored text, since last() throws on an empty list; setFont and
     * setBackgroundColor follow the same rule and change the most recently stored text.
     */
    override suspend fun setTextColor(color: Long) = update(
        draftAdapter.getTextsFlow().value.last().copy(
            textColor = color
        )
    )

    override suspend fun removeAll(): Unit = withContext(dispatcher.background()) {
        selectedText.take()
        veTextEditor.clearFontSlots()
        draftAdapter.clearTexts()
    }

    override suspend fun setFont(font: Font) = update(
        draftAdapter.getTextsFlow().value.last().copy(
            font = font.filePath
        )
    )

    /**
     * The placer updates the entry matching the position id; when it returns null, nothing is
     * stored and the call returns null.
     */
    override suspend fun move(textInfo: TextInfo2): Unit? = withContext(dispatcher.background()) {
        val info = veTextEditor.updatePosition(
            textInfo.positionInfo.id,
            textInfo.positionInfo
        )
        info?.let {
            draftAdapter.addText(textInfo.copy(positionInfo = info))
        }
    }

    override fun hasSelection(): Boolean = selectedText.peek() != null

    override suspend fun setBackgroundColor(color: Long) = update(
        draftAdapter.getTextsFlow().value.last().copy(
            backgroundColor = color
        )
    )

    /**
     * With an undefined coordinate the placer's full position is stored; blank text or a null
     * placer result leaves the draft unchanged.
     */
    override suspend fun initTextFromDraft(textInfo: TextInfo2): Unit = withContext(dispatcher.background()) {
        if (textInfo.text.isBlank()) return@withContext
        veTextEditor.placeText(textInfo)?.let {
            if (textInfo.positionInfo.coordinate.isUndefined()) {
                draftAdapter.addText(textInfo.copy(positionInfo = it))
            } else {
                // Keep the draft's coordinate and only take over the new id.
                draftAdapter.addText(textInfo.copy(positionInfo = textInfo.positionInfo.copy(id = it.id)))
            }
        }
    }
}
