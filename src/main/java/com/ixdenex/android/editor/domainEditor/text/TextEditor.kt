/*
 * Lists the operations a text overlay editor offers: it exposes the current texts as a StateFlow,
 * and its suspend functions add, edit, move, select and clear them.
 */
package com.ixdenex.android.editor.domainEditor.text

import com.ixdenex.android.domain.entity.editor.Font
import com.ixdenex.android.domain.entity.editor.TextInfo2
import kotlinx.coroutines.flow.StateFlow

interface TextEditor {

    val texts: StateFlow<List<TextInfo2>>

    suspend fun resetPosition()

    suspend fun update(textInfo: TextInfo2)

    suspend fun selectFirst()

    suspend fun refreshPosition()

    suspend fun add(textInfo: TextInfo2)

    suspend fun setTextColor(color: Long)

    suspend fun removeAll()

    suspend fun setFont(font: Font)

    /**
     * The nullable result lets an implementation report that nothing was stored; DomainTextEditor
     * returns null when the placer gives no position.
     */
    suspend fun move(textInfo: TextInfo2): Unit?

    fun hasSelection(): Boolean

    suspend fun setBackgroundColor(color: Long)

    suspend fun initTextFromDraft(textInfo: TextInfo2)
}
