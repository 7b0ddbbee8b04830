/*
 * Builds the editor's top bar: a transparent TopAppBar inside a black, elevated Surface, holding a
 * cancel action at the start, a bold centered title and a save button at the end. The single
 * canSave flag drives both whether the save button is enabled and the save text color, which
 * animates between states. The label inside the save button comes from
 * ToolbarWithCancelSaveComposables. The caller supplies both click callbacks, and the only state
 * kept here is the two animated colors.
 */
package com.ixdenex.android.app.ui.screen.editor.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicSelectColors

/**
 * The caller's modifier is applied only to the outer Surface; every inner element starts from a
 * fresh Modifier.
 */
@Composable
/**
 * Renders the editor toolbar with a cancel action, centered title, and save button.
 */
fun ToolbarWithCancelSave(
    modifier: Modifier = Modifier,
    canSave: Boolean,
    onCancelClick: () -> Unit,
    onSaveClick: () -> Unit,
) {
    // region State
    val backgroundColor = animateColorAsState(targetValue = Color.Black)
    // When canSave changes, the color fades between white and MusicSelectColors.disabledTextColor
    // instead of switching at once.
    val saveTextColor = animateColorAsState(targetValue = if (canSave) Color.White else MusicSelectColors.disabledTextColor)
    // endregion

    // region UI
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = backgroundColor.value,
        elevation = AppBarDefaults.TopAppBarElevation,
    ) {
        // The bar has no color or elevation of its own, so the Surface's black and shadow show
        // through without a second shadow. The status-bar padding is added outside the required
        // 48dp, so the total height is the inset plus 48dp.
        TopAppBar(
            modifier = Modifier
                .statusBarsPadding()
                .requiredHeight(48.dp),
            backgroundColor = Color.Transparent,
            elevation = 0.dp,
        ) {
            // A Box lets the children overlap and place themselves by alignment, so the title
            // stays centered whatever the widths of the side actions.
            Box(modifier = Modifier.fillMaxSize()) {
                TextActionButton(
                    Modifier.align(Alignment.CenterStart),
                    com.ixdenex.android.R.string.label_cancel,
                    com.ixdenex.android.R.color.white,
                    FontWeight.Normal,
                    onClick = onCancelClick,
                )
                // The title spans the full width and centers its own text. Because it comes after
                // the cancel action and before the save button, the save button is stacked above
                // it.
                Text(
                    text = stringResource(com.ixdenex.android.R.string.music),
                    fontWeight = FontWeight.Bold,
                    color = colorResource(com.ixdenex.android.R.color.white),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                )
                // Both content colors come from saveTextColor; when disabled, the already dimmed
                // color is faded again by ContentAlpha.disabled, while the background stays
                // transparent in both states.
                Button(
                    onClick = onSaveClick,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    enabled = canSave,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.Transparent,
                        contentColor = saveTextColor.value,
                        disabledBackgroundColor = Color.Transparent,
                        disabledContentColor = saveTextColor.value.copy(alpha = ContentAlpha.disabled),
                    ),
                    content = ToolbarWithCancelSaveComposables.saveLabelContent,
                )
            }
        }
    }
    // endregion
}
