/*
 * Handles a tap on one dropdown entry. It marks index as selected, closes the menu by setting
 * expanded to false, and only then reports type.type to onDropdownClicked. For example, tapping
 * entry 2 sets selectedIndex to 2 before the callback runs.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicType

internal class MusicTypeItemOnClick(
    private val index: Int,
    private val onDropdownClicked: (UserMusicType) -> Unit,
    private val type: UserScreenMusicType,
    private val selectedIndex: MutableState<Int>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    fun onItemSelected() {
        selectedIndex.value = index
        expanded.value = false
        onDropdownClicked(type.type)
    }

    override fun invoke() {
        onItemSelected()
    }
}
