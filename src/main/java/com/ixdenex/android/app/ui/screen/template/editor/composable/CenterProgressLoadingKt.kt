/*
 * Keeps a reusable composable lambda that draws a 72dp white square with 16dp rounded corners and
 * an indeterminate circular spinner inside it. Because it is a stored value rather than a
 * function, callers can pass it around as slot content or invoke it directly.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object CenterProgressLoadingKt {
    val progressLoadingContent: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier
                .size(72.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(16.dp)
                )
        ) {
            // The align modifier comes from the Box scope, so the spinner sits at the middle of
            // the square instead of its top-start corner.
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
