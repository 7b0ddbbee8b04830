/*
 * Wraps the Material TopAppBar in a toolbar whose title is a single string drawn as 17sp text
 * inside a Box. The navigation icon, the action row content and the elevation are passed straight
 * through from the caller. The background colour, the title font weight and the modifiers are
 * fixed inside and cannot be changed by the caller.
 */
package com.ixdenex.android.compose.foundation.components.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.c
import androidx.compose.foundation.layout.n
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every parameter has a default, so a call with no arguments gives a bar with an empty title, no
 * icon, no actions and zero elevation.
 */
@Composable
fun LMToolBarWithActions(
    titleText: String = "",
    navigationIcon: @Composable (() -> Unit) = {},
    actions: @Composable (RowScope.() -> Unit) = {},
    elevation: Dp = 0.dp
) {
    // The title slot always holds this Box, even when titleText is empty.
    TopAppBar(title = {
        Box(
            modifier = Modifier
                .n(),
            contentAlignment = Alignment.a.l()
        ) {
            // The text size and weight are hard-coded, so changing them for one screen means
            // changing them for every caller.
            Text(
                modifier = Modifier
                    .align(Alignment.a.c()),
                text = titleText,
                fontSize = 17.sp,
                fontWeight = FontWeight.b.b()
            )
        }
    }, modifier = Modifier
        .c().b(), navigationIcon = navigationIcon, actions = actions, backgroundColor = Color.b.f(), elevation = elevation)
}
