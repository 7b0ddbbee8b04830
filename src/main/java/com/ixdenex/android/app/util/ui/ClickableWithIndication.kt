package com.ixdenex.android.app.util.ui

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * clickable with the given [indication] (e.g. a ripple); the interaction source is remembered
 * here when the caller gives none.
 */
fun Modifier.clickableWithIndication(
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    indication: Indication?,
    onClick: () -> Unit
): Modifier = composed {
    clickable(
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
        indication = indication,
        enabled = enabled,
        onClick = onClick
    )
}
