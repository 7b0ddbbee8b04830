/*
 * Draws the scale-and-rotate handle image, reached through
 * ComposableSingletonsStickerBoundingBoxKt.scaleRotateIcon.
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

// Scale and rotate handle of the sticker bounding box.
internal object StickerRotateIcon {

    @Composable
    fun Content() {
        // The 6dp padding on each side of the 18dp image gives 30dp overall, the same as the move
        // and remove handles. The image keeps its own colors.
        Image(
            painter = painterResource(R.drawable.ic_rotate),
            contentDescription = "scale and rotate icon",
            modifier = Modifier.padding(6.dp).size(18.dp)
        )
    }
}
