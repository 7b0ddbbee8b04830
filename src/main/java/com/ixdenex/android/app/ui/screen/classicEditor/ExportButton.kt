/*
 * Draws the editor's export control as a clickable box whose content is either a text button or a
 * white save icon, picked by the variant. When disabled, the box is drawn at 65 percent opacity
 * and ignores clicks. Clicks on the box pass through a throttle whose flag is the static
 * ColorListAdapter.isClickAllowed, so the half-second pause is shared with any other code that
 * checks that flag.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.ExportButtonVariant
import com.ixdenex.android.app.ui.common.util.ColorListAdapter
import com.ixdenex.android.app.ui.screen.editor.ui.EditorTextButton

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ExportButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    buttonVariant: ExportButtonVariant,
    onClick: () -> Unit
) {
    // This scope lives while the composable stays in the composition and runs the timer that turns
    // clicks back on.
    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = modifier
            .alpha(if (enabled) 1f else 0.65f)
            .clickable(enabled = enabled) {
                // Ignores further clicks until 500 ms after a handled one
                if (ColorListAdapter.isClickAllowed) {
                    // The flag is cleared before the timer starts and before onClick runs, so taps
                    // that arrive while the callback is still running are already refused.
                    ColorListAdapter.isClickAllowed = false
                    coroutineScope.launch {
                        delay(500)
                        ColorListAdapter.isClickAllowed = true
                    }
                    onClick.invoke()
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // Any variant other than Text or Icon draws nothing inside the box, though the box itself
        // stays clickable.
        when (buttonVariant) {
            ExportButtonVariant.Text -> {
                // The text variant shows a flat button with 20 percent rounded corners, white
                // content and the label_next string, and hands it onClick directly.
                EditorTextButton(
                    modifier = modifier,
                    text = R.string.label_next,
                    contentColor = R.color.white,
                    shape = RoundedCornerShape(20),
                    elevation = ButtonDefaults.elevation(0.dp),
                    onClick = onClick
                )
            }
            // The icon variant has no click handler of its own, so taps on it reach the box's
            // throttled handler; it is 28 dp and aligned to the box's end edge.
            ExportButtonVariant.Icon -> {
                Icon(
                    painter = painterResource(id = R.drawable.ic_icon_full_screen_editor_save_clip),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .align(Alignment.CenterEnd),
                    tint = Color.White
                )
            }
            else -> {
            }
        }
    }
}
