/*
 * Renders the list entry that holds two shortcut buttons. invoke hands off to a private composable
 * that lays out a row, and each button gets its label resource, icon resource and click callback.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R

// Row with the favourites and local music shortcuts, sharing the width equally.
internal class SourceButtonsItem(
    private val onOpenFavoriteMusic: () -> Unit,
    private val onOpenLocalMusic: () -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        SourceButtons(itemScope)
    }

    @Composable
    private fun SourceButtons(itemScope: LazyItemScope) {
        // The row has a 16dp inset on each side and 10dp below it, and spacedBy puts 10dp between
        // the two buttons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // weight(1f) on both buttons splits the remaining width evenly. For example, on a
            // 360dp-wide list, 360 minus 32dp of padding minus the 10dp gap leaves 318dp, so each
            // button gets 159dp.
            TopButtons(
                stringResource(R.string.label_favourites),
                R.drawable.ic_bookmark_outline_red_thin,
                onOpenFavoriteMusic,
                Modifier.weight(1f)
            )
            TopButtons(
                stringResource(R.string.label_my_music),
                R.drawable.ic_folder_music_red,
                onOpenLocalMusic,
                Modifier.weight(1f)
            )
        }
    }
}
