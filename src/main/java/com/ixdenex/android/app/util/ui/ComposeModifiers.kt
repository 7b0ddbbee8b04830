package com.ixdenex.android.app.util.ui

import android.os.SystemClock
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Takes the height of the system navigation bar (used on a spacer at the bottom of a screen). */
fun Modifier.navigationBarsSpace(): Modifier = composed { windowInsetsBottomHeight(WindowInsets.navigationBars) }

/** [modifier] followed by the navigation bar height. */
@JvmName("navigationBarsSpaceOf")
fun navigationBarsSpace(modifier: Modifier): Modifier = modifier.navigationBarsSpace()

/**
 * clickable that ignores a click coming within [intervalMs] of the previous accepted one, so a
 * double tap runs the action once.
 */
fun Modifier.clickableSingle(
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    indication: Indication? = null,
    intervalMs: Long = SINGLE_CLICK_INTERVAL_MS,
    onClick: () -> Unit
): Modifier = composed {
    val lastClick = remember { longArrayOf(0L) }
    clickable(
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
        indication = indication,
        enabled = enabled,
        onClick = {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick[0] >= intervalMs) {
                lastClick[0] = now
                onClick()
            }
        }
    )
}

private const val SINGLE_CLICK_INTERVAL_MS = 500L
