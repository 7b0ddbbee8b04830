/*
 * Wraps the Material text and filled buttons so callers pass string and color resource ids, which
 * are resolved inside composition. Each wrapper keeps one remembered EventCutter and routes every
 * click through its cut call rather than invoking onClick directly.
 */
package com.ixdenex.android.app.ui.screen.editor.ui

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdenex.android.R
import com.ixdenex.android.app.util.ui.EventCutter
import com.ixdenex.android.app.util.ui.createEventCutter

/**
 * Only the text color follows the color parameter, and a disabled button always uses dusty_gray.
 * Letter spacing is forced to zero.
 */
@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    @StringRes label: Int,
    @ColorRes color: Int = R.color.black,
    fontWeight: FontWeight = FontWeight.Medium,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The remember call keeps the same cutter across recompositions, so any state it tracks
    // between clicks survives; without it each recomposition would build a fresh one.
    val multipleEventsCutter = remember { EventCutter.createEventCutter() }
    // The qualified name is needed because this function is also called TextButton and the
    // Material one is not imported.
    androidx.compose.material.TextButton(
        enabled = enabled,
        modifier = modifier,
        colors = ButtonDefaults.textButtonColors(
            contentColor = colorResource(id = color),
            disabledContentColor = colorResource(id = R.color.dusty_gray)
        ),
        content = {
            val text = stringResource(label)
            Text(
                text = text,
                fontWeight = fontWeight,
                letterSpacing = 0.sp
            )
        },
        onClick = { multipleEventsCutter.cut { onClick() } }
    )
}

/**
 * Disabled content reuses the enabled text color, so disabling changes only the background. The
 * text always uses the poppins_bold_normal font, with fontWeight still applied on top of it. By
 * default, padding is 8dp on each side and zero vertically.
 */
@Composable
fun ContainedButton(
    modifier: Modifier = Modifier,
    @StringRes label: Int,
    @ColorRes color: Int = R.color.black,
    @ColorRes backgroundColor: Int = R.color.ixdenex_red,
    @ColorRes disabledBackgroundColor: Int = R.color.dusty_gray,
    fontWeight: FontWeight = FontWeight.Normal,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.large,
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
    elevation: ButtonElevation = ButtonDefaults.elevation(),
    onClick: () -> Unit
) {
    // The cutter is remembered for the same reason as in TextButton.
    val multipleEventsCutter = remember { EventCutter.createEventCutter() }
    // The shape, padding and elevation are handed to Button unchanged.
    Button(
        enabled = enabled,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            contentColor = colorResource(id = color),
            disabledContentColor = colorResource(id = color),
            disabledBackgroundColor = colorResource(id = disabledBackgroundColor),
            backgroundColor = colorResource(id = backgroundColor)
        ),
        shape = shape,
        contentPadding = contentPadding,
        elevation = elevation,
        content = {
            val text = stringResource(label)
            Text(
                text = text,
                fontWeight = fontWeight,
                fontFamily = Font(R.font.poppins_bold_normal).toFontFamily(),
                letterSpacing = 0.sp
            )
        },
        onClick = { multipleEventsCutter.cut { onClick() } }
    )
}
