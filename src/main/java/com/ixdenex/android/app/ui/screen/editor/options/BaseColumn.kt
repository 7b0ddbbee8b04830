/*
 * Pins a fixed-height block to the bottom of its space. An outer column fills the space and pushes
 * an inner column, 166dp tall by default, to the bottom edge. The caller's modifier and
 * arrangement apply only to that inner column.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BaseColumn(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The outer column ignores the modifier parameter. Its Bottom arrangement is what sinks the
    // inner block.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The caller's modifier comes after fillMaxWidth and height, so a height it sets cannot
        // override contentHeight.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(contentHeight)
                .then(modifier),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            content = content
        )
    }
}
