/*
 * Hides the fragment's suggestion list panel but does not change its adapter items.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.app.ui.common.widgets.hide

class HideSuggestionList(private val fragment: RevampExportIxdenexFragment) {
    operator fun invoke() {
        val panel = fragment.binding.listSuggestion
        panel.hide()
    }
}
