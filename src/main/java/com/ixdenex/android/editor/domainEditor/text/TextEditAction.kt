/*
 * Lists the text editing requests as one sealed type, so a when over it must cover all ten cases.
 * Data classes carry the text, color or font a request needs, while the objects carry no data.
 */
package com.ixdenex.android.editor.domainEditor.text

import com.ixdenex.android.domain.entity.editor.Font
import com.ixdenex.android.domain.entity.editor.TextInfo2

sealed interface TextEditAction {
    data class StartWithNewData(
        val textInfo: TextInfo2
    ) : TextEditAction

    object Reset : TextEditAction

    data class Update(
        val textInfo: TextInfo2
    ) : TextEditAction

    data class ChangeTextColor(
        val color: Long
    ) : TextEditAction

    object RemoveAll : TextEditAction

    object Remove : TextEditAction

    data class ChangeFont(
        val font: Font
    ) : TextEditAction

    object Deselect : TextEditAction

    data class Move(
        val textInfo: TextInfo2
    ) : TextEditAction

    data class ChangeBackgroundColor(val color: Long) : TextEditAction
}
