/*
 * Holds one shared composable lambda, usable in any RowScope content slot, that draws the
 * left-arrow control icon with a null content description, so accessibility services get no label
 * for it.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixdenex.android.R

internal object ComposableSingletons {
    // Left arrow icon shown as the content of a button.
    val `lambda-1`: @Composable RowScope.() -> Unit =
        {
            Icon(
                painterResource(R.drawable.ic_icon_control_arrow_left_white),
                null
            )
        }
}
