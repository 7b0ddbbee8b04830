/*
 * Renders the text option screen inside the Material theme adapter, passing it the fragment's text
 * view model state, state manager and actions.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.Composable
import com.google.android.material.composethemeadapter.MdcTheme

internal class TextOptionContentLambda(
        private val fragment: TextOptionFragment) {
    @Composable
    operator fun invoke() {
        // setDefaultFontFamily makes the theme's font family the default for text.
        MdcTheme(setDefaultFontFamily = true) {
            // actions() is called again on every recomposition.
            TextOption(
                    uiState = this.fragment.textViewModel.uiState,
                    uiStateManager = this.fragment.textViewModel.textUiStateManager,
                    actions = this.fragment.textViewModel.actions()
            )
        }
    }
}
