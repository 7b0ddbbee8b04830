/*
 * Shows a thin rounded playback cursor that slides across a frame strip. The first overload maps
 * each emitted progress to a horizontal pixel offset, and the second draws the fixed-size bar
 * wherever its modifier places it.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.util.collectAsState
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

private val CursorWidth = 4.dp

@Composable
fun PlayCursor(progressFlow: Flow<Duration>, frameWidthPx: Float, maxDuration: Duration) {
    // For example, 5000 ms of 10000 ms on a 600 px frame, with a 4 dp cursor at density 2 (8 px),
    // gives 300 minus 4 = 296 px. At progress 0 the result of -4 is clamped to 0.
    val density = LocalDensity.current
    // Horizontal position follows playback progress, centred on the cursor and never negative
    val offset by progressFlow.collectAsState(Dispatchers.Default, 0f, false) {
        (it.toMillis().toFloat() / maxDuration.toMillis() * frameWidthPx - with(density) { CursorWidth.toPx() } / 2f)
            .coerceAtLeast(0f)
    }
    // Because the offset state is read inside this lambda, progress updates move the cursor at
    // placement without recomposing it.
    PlayCursor(Modifier.offset { IntOffset(offset.toInt(), 0) })
}

@Composable
fun PlayCursor(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.height(60.dp).width(CursorWidth)
            .background(color = colorResource(id = R.color.dodger_blue), shape = RoundedCornerShape(10.dp))
    )
}
