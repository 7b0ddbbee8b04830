/*
 * Draws small option buttons, each a tappable column with an icon above a one-line label.
 * DefaultOption and ToggleOption only choose a box size and colors, then pass everything to the
 * private drawOption, which does all layout, clipping and click handling. Only ToggleOption can
 * disable a button: its enabled flag both grays out the content and turns off clicks.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdenex.android.R
import com.ixdenex.android.app.util.ui.clickableWithIndication

/**
 * Fixed 44 by 60 dp box with black icon and text; enabled is left to drawOption's default, so it
 * is always clickable.
 */
@Composable
fun DefaultOption(
    @DrawableRes iconResource: Int,
    @StringRes label: Int,
    onClick: () -> Unit
) {
    drawOption(
        modifier = Modifier.size(width = 44.dp, height = 60.dp),
        iconResource = iconResource,
        label = label,
        iconTint = Color(0xFF000000),
        textColor = Color(0xFF000000),
        onClick = onClick
    )
}

@Composable
fun ToggleOption(
    @DrawableRes iconResource: Int,
    @StringRes label: Int,
    contentColor: Color,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // When disabled, contentColor is ignored and both icon and label turn dusty gray.
    val tint =
        if (enabled) {
            contentColor
        } else {
            colorResource(id = R.color.dusty_gray)
        }
    val textColor =
        if (enabled) {
            contentColor
        } else {
            colorResource(id = R.color.dusty_gray)
        }
    // Uses a larger 50 by 68 dp box than DefaultOption.
    drawOption(
        modifier = Modifier.size(width = 50.dp, height = 68.dp),
        iconResource = iconResource,
        label = label,
        iconTint = tint,
        textColor = textColor,
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
private fun drawOption(
    modifier: Modifier = Modifier,
    iconResource: Int,
    label: Int,
    iconTint: Color,
    textColor: Color,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Clip comes before the click modifier so the ripple stays inside the rounded corners. Padding
    // comes after it, so the 8 dp vertical padding is still part of the tap area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(2.dp))
            .clickableWithIndication(
                enabled = enabled,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = MaterialTheme.colors.secondary),
                onClick = onClick
            )
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No content description, so screen readers rely on the label text.
        Icon(
            painter = painterResource(id = iconResource),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = iconTint
        )
        // Limited to one line with an ellipsis, so long labels are cut to fit the fixed width.
        androidx.compose.material.Text(
            text = stringResource(id = label),
            color = textColor,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
