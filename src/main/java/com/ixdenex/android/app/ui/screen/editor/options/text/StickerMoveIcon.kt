/*
 * Draws the move handle image, reached through ComposableSingletonsStickerBoundingBoxKt.moveIcon.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R

// Move handle of the sticker bounding box.
internal object StickerMoveIcon {

    @Composable
    fun Content() {
        // Image keeps the drawable's own colors, with no tint. Padding comes before size, so the
        // 18dp image sits inside 6dp margins and takes 30dp by 30dp in all.
        Image(
            painter = painterResource(R.drawable.ic_move_text),
            contentDescription = "move icon",
            modifier = Modifier.padding(6.dp).size(18.dp)
        )
    }
}
