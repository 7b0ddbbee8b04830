/*
 * Keeps one composable lambda that draws a tinted left-arrow icon, built once when the nested
 * object is first accessed. Callers invoke it with a Composer and an Int.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ixdenex.android.R

object ComposableSingletons {
    object MusicDiscoverySearchScreenKt {
        // Black left-arrow icon used as the back button of the search screen
        @Suppress("UNCHECKED_CAST")
        val backIconLambda: (Composer, Int) -> Unit = composableLambdaInstance(-985541883, false, @Composable {
            // With a null contentDescription, accessibility services treat the icon as decorative,
            // so screen readers announce nothing for it.
            Icon(
                painterResource(R.drawable.ic_icon_control_arrow_left_black),
                contentDescription = null,
                tint = Color.Black
            )
        }) as (Composer, Int) -> Unit
    }
}
