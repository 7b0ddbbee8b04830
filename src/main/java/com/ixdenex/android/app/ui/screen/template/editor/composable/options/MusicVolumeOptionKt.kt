/*
 * Keeps a composable lambda that draws the drawable resource ic_mic at a fixed 40dp size, stored
 * as a value so it can be passed as slot content.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import com.ixdenex.android.R

object MusicVolumeOptionKt {
    val musicVolumeOptionContent: @Composable () -> Unit = @Composable {
        Image(
            painter = painterResource(R.drawable.ic_mic),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )
    }
}
