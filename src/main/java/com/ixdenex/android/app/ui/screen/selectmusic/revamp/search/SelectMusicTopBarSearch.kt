/*
 * Lays out the search screen's top bar in one row: a back button, then the search field filling
 * the remaining width. The caller holds all the state. The field shows title and reports edits,
 * focus changes and clearing through the callbacks, and this bar turns the Enter key into
 * onSearchClicked.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SearchTextField

/**
 * Top bar of the music search screen: a back button and the search field. Enter in the field
 * counts as the search action.
 */
@Composable
fun SelectMusicTopBarSearch(
    title: TextFieldValue,
    onTitleChange: (TextFieldValue) -> Unit,
    placeHolderText: String,
    onCloseClicked: () -> Unit,
    onClearClicked: () -> Unit,
    onFocusChange: (Boolean) -> Unit,
    focusRequester: FocusRequester,
    onSearchClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Calls onCloseClicked directly and leaves what back does to the caller.
        IconButton(onClick = onCloseClicked) {
            Icon(
                painterResource(R.drawable.ic_icon_control_arrow_left_black),
                contentDescription = null,
                tint = Color.Black
            )
        }
        // searching becomes true as soon as the text is non-empty, so a single typed letter
        // counts.
        SearchTextField(
            query = title,
            hint = placeHolderText,
            onQueryChange = onTitleChange,
            onSearchFocusChange = onFocusChange,
            onClearQuery = onClearClicked,
            searching = title.text.isNotEmpty(),
            focusRequester = focusRequester,
            modifier = Modifier
                .weight(1f)
                .onKeyEvent {
                    // Enter returns true on both key down and key up, so neither event passes on
                    // to parent handlers.
                    if (it.key == Key.Enter) {
                        // The search fires only on key up, so one press of Enter searches once,
                        // not twice.
                        if (it.type == KeyEventType.KeyUp) onSearchClicked()
                        true
                    } else {
                        // Every key other than Enter is left unhandled for other handlers.
                        false
                    }
                }
        )
    }
}
