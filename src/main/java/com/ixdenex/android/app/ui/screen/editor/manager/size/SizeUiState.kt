/*
 * Holds the size currently chosen in the editor, for rendering.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.size

data class SizeUiState(val selectedSize: Size)
