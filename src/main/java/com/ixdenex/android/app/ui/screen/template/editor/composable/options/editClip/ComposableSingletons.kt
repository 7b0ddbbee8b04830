/*
 * Supplies a reusable Compose row content lambda that shows a left-arrow drawable as a decorative
 * icon with no content description, so accessibility services skip it.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.editClip

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixdenex.android.R

/**
 * Values in these nested objects are created once, so callers share one lambda instance.
 */
internal object ComposableSingletons {

    internal object EditClipOptionKt {

        // Button content: back arrow icon
        val editClipOption: @Composable RowScope.() -> Unit = {
            Icon(
                painter = painterResource(
                    R.drawable.ic_icon_control_arrow_left_white
                ),
                contentDescription = null
            )
        }
    }
}
