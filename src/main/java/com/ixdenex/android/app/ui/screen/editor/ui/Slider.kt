/*
 * Hosts a platform SeekBar inside Compose and keeps it in step with Compose state. One SeekBar is
 * created and remembered. Effects push the enabled flag, maximum and progress into it. A listener
 * forwards changes made by the user back to the caller through the supplied coroutine scope.
 */
package com.ixdenex.android.app.ui.screen.editor.ui

import android.widget.SeekBar
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ixdenex.android.R
import androidx.core.content.ContextCompat.getDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun Slider(
    modifier: Modifier = Modifier,
    progress: () -> Int,
    maxValue: Int,
    enabled: Boolean = true,
    scope: CoroutineScope,
    onProgressChanged: (progress: Int) -> Unit,
    onStopTrackingTouch: (progress: Int) -> Unit,
) {
    val context = LocalContext.current
    // The view is built once, so later maxValue changes reach it only through the progress effect
    // below.
    val seekBar = remember {
        SeekBar(context).apply {
            progressDrawable = getDrawable(context, R.drawable.seekbar_editor_duration_2)
            thumb = getDrawable(context, R.drawable.thumb_editor_duration)
            max = maxValue
        }
    }

    LaunchedEffect(enabled) {
        seekBar.isEnabled = enabled
    }

    // Keyed on Unit, so the listener is installed once and keeps the first callbacks passed in.
    // The returned disposer removes it.
    DisposableEffect(Unit) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                scope.launch {
                    // Progress written by the effect below reports fromUser as false, so it is not
                    // echoed back to the caller.
                    if (fromUser) onProgressChanged.invoke(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    // The progress is read before launching, so the callback gets the value at the
                    // moment of release.
                    val progress = seekBar.progress
                    scope.launch { onStopTrackingTouch.invoke(progress) }
                }
            }
        })
        SeekBarListenerDisposer(seekBar)
    }

    LaunchedEffect(progress(), maxValue) {
        val progressValue = progress()
        // Max is set before progress so the new value is not clamped to the old maximum. For
        // example, with the maximum raised from 10 to 100, a progress of 50 stays 50 instead of
        // becoming 10. A negative progress becomes 0.
        seekBar.max = maxValue
        seekBar.progress = progressValue.coerceAtLeast(0)
    }

    AndroidView(
        { seekBar },
        modifier = modifier.fillMaxWidth().systemGestureExclusion()
    )
}
