/*
 * Maps text to true only when it is non-null and holds a non-whitespace character.
 */
package com.ixdenex.android.app.ui.screen.social.name

import androidx.arch.core.util.Function

class NonBlankMapper: Function<String?, Boolean> {

    override fun apply(input: String?): Boolean {
        return !input.isNullOrBlank()
    }

}
