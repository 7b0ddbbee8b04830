/*
 * Wraps a Material Button that shows one string resource, with the caller's modifier, shape,
 * elevation and click handler.
 */
package com.ixdenex.android.app.ui.screen.editor.ui

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

/**
 * The editor's text button: a word in [contentColor] on the theme's button colour.
 */
@Composable
fun EditorTextButton(
    modifier: Modifier = Modifier,
    @StringRes text: Int,
    @ColorRes contentColor: Int,
    shape: Shape,
    elevation: ButtonElevation,
    onClick: () -> Unit
) {
    // Only the content colour is overridden, resolved from the colour resource; the background
    // keeps ButtonDefaults' default.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        elevation = elevation,
        colors = ButtonDefaults.buttonColors(contentColor = colorResource(contentColor))
    ) {
        // text is a resource id and is resolved here.
        Text(text = stringResource(text))
    }
}
