/*
 * Draws the delete handle as a vector icon tinted with SelectMusicColors.scrim, reached through
 * ComposableSingletonsStickerBoundingBoxKt.removeIcon.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors

// Remove handle of the sticker bounding box.
internal object StickerRemoveIcon {

    @Composable
    fun Content() {
        // This handle uses Icon with a tint, unlike the move and rotate handles, so the scrim
        // color replaces the drawable's colors. vectorResource needs the resource to be a vector
        // drawable.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ico_primary_delete),
            contentDescription = "remove icon",
            modifier = Modifier.padding(6.dp).size(18.dp),
            tint = SelectMusicColors.scrim
        )
    }
}
