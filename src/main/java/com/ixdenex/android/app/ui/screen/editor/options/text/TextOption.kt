/*
 * A Compose panel edits a text overlay's font, text colour and background colour while the editor
 * stays open. It collects the manager's UI state and save-enabled flags. Each of the three
 * selector circles only sets a local flag, and that flag opens the matching dialog. The dialogs
 * report back through the handler objects built from the scope, the flag and the manager. Cancel,
 * Save and system back each launch a manager call without waiting for it, then pop the navigation
 * stack.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import android.graphics.Typeface
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.ui.screen.editor.options.shared.RemoveConfirmationDialog
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.domain.entity.editor.Font
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import editor.toolbar.EditorTool

@Composable
fun TextOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    navController: NavController = rememberNavController(),
    manager: TextUiStateManager,
    previewManager: PreviewUiStateManager,
    scope: CoroutineScope
) {
    // The initial value is null, so nothing inside BaseColumn is drawn until the manager's flow
    // emits its first state.
    val textUiState = manager.uiStateFlow.collectAsState(null)
    val state = textUiState.value
    // Save starts disabled and stays disabled until manager.state emits true.
    val saveEnabled = manager.state.collectAsState(false)
    // These four flags are held with remember, so they survive recomposition but reset if the
    // panel leaves composition. Each one is read as a dialog's open argument, and the onClose or
    // dismiss handlers passed below are given the flag.
    val openRemoveTextDialog = remember { mutableStateOf(false) }
    val openFontDialog = remember { mutableStateOf(false) }
    val openTextColorDialog = remember { mutableStateOf(false) }
    val openBackgroundColorDialog = remember { mutableStateOf(false) }
    // System back discards the current text changes and returns to the editor. Passing false to
    // popBackStack keeps the editor entry itself on the stack. The reset is launched, not awaited,
    // so navigation can finish before the reset completes.
    BackHandler {
        scope.launch { resetText(manager) }
        navController.popBackStack(EditorTool.Editor.route, false)
    }
    BaseColumn(
        modifier = modifier,
        contentHeight = contentHeight,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (state != null) {
            Text(
                text = stringResource(R.string.drag_text_instruction),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                color = colorResource(R.color.dusty_gray),
                fontSize = 12.sp
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The three selectors share the row equally because each one applies weight(1f) in
                // RowScope.
                FontSelector(selectedFont = state.font) {
                    openFontDialog.value = true
                }
                TextColorSelector(color = state.textColor) {
                    openTextColorDialog.value = true
                }
                BgColorSelector(color = state.backgroundColor) {
                    openBackgroundColorDialog.value = true
                }
            }
            // Cancel reads textUiState.value at click time. For a new text it asks for
            // confirmation before removal instead of resetting. For existing text it resets and
            // pops only the top entry, while Save and back pop to the editor route. Save's
            // dispatchDefaultEvent is launched, not awaited, like the reset.
            CancelSaveButtonsRow(
                modifier = Modifier.navigationBarsSpace(),
                onCancel = {
                    if (textUiState.value?.isNewText == true) {
                        openRemoveTextDialog.value = true
                    } else {
                        scope.launch { resetText(manager) }
                        navController.popBackStack()
                    }
                },
                enableSave = saveEnabled.value,
                onSave = {
                    scope.launch { manager.dispatchDefaultEvent() }
                    navController.popBackStack(EditorTool.Editor.route, false)
                }
            )
            // This dialog, unlike the background one, does not set addTransparent.
            ColorsDialog(
                toolbarTitle = stringResource(R.string.label_text),
                defaultSelectedColor = state.textColor,
                open = openTextColorDialog.value,
                previewUiStateManager = previewManager,
                onClose = OnTextColorSelected(scope, openTextColorDialog, manager)
            )
            // With addTransparent the background may become a fully transparent colour.
            // BgColorSelector then draws no fill, only its grey ring.
            ColorsDialog(
                toolbarTitle = stringResource(R.string.label_background),
                defaultSelectedColor = state.backgroundColor,
                addTransparent = true,
                open = openBackgroundColorDialog.value,
                previewUiStateManager = previewManager,
                onClose = OnBackgroundColorSelected(scope, openBackgroundColorDialog, manager)
            )
            // getFontList() is called on every recomposition of this branch. currentFont falls
            // back to manager.defaultFont whenever the state value is null.
            FontsDialog(
                fontList = manager.getFontList(),
                currentFont = textUiState.value?.font ?: manager.defaultFont,
                open = openFontDialog.value,
                previewUiStateManager = previewManager,
                onClose = TextOptionFontSelected(scope, openFontDialog, manager)
            )
            // Dismissing only clears the flag. The primary action's handler also receives
            // navController, so it can leave the screen after removal.
            RemoveConfirmationDialog(
                title = stringResource(R.string.title_remove_this_text),
                message = stringResource(R.string.message_remove_text_from_video),
                previewUiStateManager = previewManager,
                open = openRemoveTextDialog.value,
                onDismiss = { openRemoveTextDialog.value = false },
                onPrimaryClick = TextOptionRemoveConfirmed(scope, navController, manager, openRemoveTextDialog)
            )
        }
    }
}

/**
 * Shows a circular "Aa" sample in the currently selected font with a label under it. It fills its
 * weighted share of the parent row.
 */
@Composable
private fun RowScope.FontSelector(
    modifier: Modifier = Modifier,
    selectedFont: Font,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier.weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clipping to CircleShape before clickable keeps the touch ripple and hit area inside the
        // 35dp circle rather than its square bounds.
        Box(
            modifier = Modifier
                .size(35.dp)
                .clip(CircleShape)
                .border(
                    width = 2.dp,
                    brush = SolidColor(colorResource(id = R.color.ixdenex_red)),
                    shape = CircleShape
                )
                .clickable { onClick.invoke() },
            contentAlignment = Alignment.Center
        ) {
            // The font file at filePath is read again each time this Box recomposes, because the
            // Typeface is not remembered.
            val typeface = Typeface.createFromFile(selectedFont.filePath)
            Text(
                text = "Aa",
                fontFamily = FontFamily(typeface),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp
            )
        }
        // The caption uses the same red as the ring border, so it and the circle read as one
        // control.
        Text(
            text = stringResource(R.string.label_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = colorResource(id = R.color.ixdenex_red),
            fontSize = 10.sp,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the current text colour as a filled disc inside a red ring. The Long is turned into a
 * Compose Color by Color(Long), which takes the low 32 bits as ARGB. For example, 0xFFFF0000 gives
 * opaque red.
 */
@Composable
private fun RowScope.TextColorSelector(
    modifier: Modifier = Modifier,
    color: Long,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier.weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(35.dp)
                .clip(CircleShape)
                .border(
                    2.dp,
                    brush = SolidColor(colorResource(id = R.color.ixdenex_red)),
                    shape = CircleShape
                )
                .clickable { onClick.invoke() },
            contentAlignment = Alignment.Center
        ) {
            // The border is applied before the background, so the 3dp grey stroke is drawn on top
            // of the colour fill. The visible fill is about 32 − 2×3 = 26dp wide, and the red ring
            // outside leaves (35 − 32) / 2 = 1.5dp on each side.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .border(
                        3.dp,
                        brush = SolidColor(colorResource(R.color.solid_grey)),
                        shape = CircleShape
                    )
                    .background(color = Color(color), shape = CircleShape)
            )
        }
        Text(
            text = stringResource(R.string.label_text_color_one_line),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = colorResource(id = R.color.ixdenex_red),
            fontSize = 10.sp,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Has the same layout as TextColorSelector and differs only in its caption string. Its colour can
 * be transparent, because the background dialog offers that choice.
 */
@Composable
private fun RowScope.BgColorSelector(
    modifier: Modifier = Modifier,
    color: Long,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier.weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(35.dp)
                .clip(CircleShape)
                .border(
                    2.dp,
                    brush = SolidColor(colorResource(id = R.color.ixdenex_red)),
                    shape = CircleShape
                )
                .clickable { onClick.invoke() },
            contentAlignment = Alignment.Center
        ) {
            // When the colour's alpha is zero, the background draws nothing, and only the grey
            // ring and whatever lies behind the panel show through.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .border(
                        3.dp,
                        brush = SolidColor(colorResource(R.color.solid_grey)),
                        shape = CircleShape
                    )
                    .background(color = Color(color), shape = CircleShape)
            )
        }
        // This caption uses label_background_color, while the dialog title uses label_background.
        Text(
            text = stringResource(R.string.label_background_color),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = colorResource(id = R.color.ixdenex_red),
            fontSize = 10.sp,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center
        )
    }
}
