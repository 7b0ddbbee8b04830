/*
 * Draws a fixed 50 by 68 dp editor option tile: an icon above a one-line label, both tinted with
 * one color, inside a clipped clickable column with a primary-colored ripple. When enabled is
 * false, clickableSingle receives enabled = false, and both icon and label use the dusty_gray
 * color resource instead of contentColor.
 */
package com.ixdenex.android.app.ui.screen.editor.options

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
import androidx.compose.material.Text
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdenex.android.R
import com.ixdenex.android.app.util.ui.clickableSingle

@Composable
fun Option(
    modifier: Modifier = Modifier,
    @DrawableRes iconResource: Int,
    @StringRes label: Int,
    contentColor: Color,
    iconSize: Dp = 20.dp,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Remembered so the same interaction source survives recomposition; it feeds the ripple
    // indication given to clickableSingle.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters: clip comes before the click so the ripple stays inside the 2 dp
    // rounded corners, and padding comes after so the 8 dp vertical inset is part of the clickable
    // area.
    Column(
        modifier = modifier
            .size(width = 50.dp, height = 68.dp)
            .clip(RoundedCornerShape(2.dp))
            .clickableSingle(
                enabled = enabled,
                interactionSource = interactionSource,
                indication = ripple(
                    color = MaterialTheme.colors.primary
                ),
                onClick = onClick
            )
            .padding(horizontal = 0.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Computed once and shared by icon and label so both grey out together.
        val effectiveIconColor = if (enabled) contentColor else colorResource(R.color.dusty_gray)
        Icon(
            modifier = Modifier.size(iconSize),
            painter = painterResource(iconResource),
            contentDescription = null,
            tint = effectiveIconColor,
        )
        // One line with no soft wrap, since a 10 sp label must fit the 50 dp tile width; longer
        // text is cut with an ellipsis.
        Text(
            text = stringResource(label),
            color = effectiveIconColor,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
