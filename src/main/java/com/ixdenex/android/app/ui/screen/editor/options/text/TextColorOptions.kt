/*
 * Builds the color palette offered for text, pairing each background with a text color that reads
 * on it. A new list is built on every call, so callers share no state, and the transparent entry
 * appears only on request.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import com.ixdenex.android.R

internal object TextColorOptions {

    /**
     * Returns nine entries, or ten when addTransparent is true. For example, with addTransparent
     * true the white entry moves from index 0 to index 1.
     */
    fun buildOptions(addTransparent: Boolean): List<ColorOption> {
        // White and the blue through red backgrounds get black text, while black, brown and purple
        // get white text.
        val list = mutableListOf(
            ColorOption(
                backgroundColor = 0xFFFFFFFF,
                textColor = 0xFF000000,
                labelResId = R.string.label_white,
            ),
            ColorOption(
                backgroundColor = 0xFF000000,
                textColor = 0xFFFFFFFF,
                labelResId = R.string.label_black,
            ),
            ColorOption(
                backgroundColor = 0xFF673302,
                textColor = 0xFFFFFFFF,
                labelResId = R.string.label_brown,
            ),
            ColorOption(
                backgroundColor = 0xFF5F206C,
                textColor = 0xFFFFFFFF,
                labelResId = R.string.label_purple,
            ),
            ColorOption(
                backgroundColor = 0xFF1AA6FE,
                textColor = 0xFF000000,
                labelResId = R.string.label_blue,
            ),
            ColorOption(
                backgroundColor = 0xFF1DAD4E,
                textColor = 0xFF000000,
                labelResId = R.string.label_green,
            ),
            ColorOption(
                backgroundColor = 0xFFFED818,
                textColor = 0xFF000000,
                labelResId = R.string.label_yellow,
            ),
            ColorOption(
                backgroundColor = 0xFFFD8D13,
                textColor = 0xFF000000,
                labelResId = R.string.label_orange,
            ),
            ColorOption(
                backgroundColor = 0xFFE41E1B,
                textColor = 0xFF000000,
                labelResId = R.string.label_red,
            ),
        )
        if (addTransparent) {
            // The transparent entry is inserted at index 0 rather than appended, so every other
            // entry's index moves up by one. Code that picks an entry by index has to allow for
            // this shift. The entry has zero alpha and keeps black text, so the text still shows
            // when there is no background.
            list.add(
                0,
                ColorOption(
                    backgroundColor = 0x00000000,
                    textColor = 0xFF000000,
                    labelResId = R.string.label_no_background,
                )
            )
        }
        return list
    }
}
