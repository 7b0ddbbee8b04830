/*
 * Holds a search field's state as Compose snapshot state: the query text with its selection, the
 * focus, and a searching flag that only this class can reassign.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue

class SearchState<T>(
    query: TextFieldValue,
    focused: Boolean,
    searching: Boolean,
    searchResults: List<T>,
) {
    var query by mutableStateOf(query)
    var focused by mutableStateOf(focused)
    var searching by mutableStateOf(searching)
        private set
    private var searchResults by mutableStateOf(searchResults)
}
