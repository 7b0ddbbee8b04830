/*
 * Holds three fixed composable lambdas as object properties, so each is created once and the same
 * instance is handed out on every access. They supply the state content of a box, the cancel label
 * and an extra grid cell.
 */
package com.ixdenex.android.app.ui.screen.editor.sticker

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ixdenex.android.R

// Composable lambdas without captures used by StickerListBottomSheetFragment.kt
object `ComposableSingletons$StickerListBottomSheetFragmentKt` {

    val stateBoxContent: @Composable BoxScope.() -> Unit = {
        StickerListStateContent(Modifier.fillMaxSize())
    }

    /**
     * Row-scoped button content; letter spacing is set to zero explicitly instead of taken from
     * the text style.
     */
    val cancelButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.label_cancel),
            fontSize = 14.sp,
            letterSpacing = 0.sp
        )
    }

    val gridExtraItem: @Composable LazyGridItemScope.() -> Unit = {
        StickerGridExtraItem()
    }
}
