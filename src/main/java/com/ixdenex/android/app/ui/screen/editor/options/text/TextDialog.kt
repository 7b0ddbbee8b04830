/*
 * Composes a full-screen text entry over a dimmed backdrop, with Cancel and Done at the top and a
 * focused, centred field. The typed text lives in saveable state seeded from textParams. Done
 * launches the manager update on scope, pops this route, and, for a non-empty new text, opens the
 * Text tool route. Whether the text counts as new depends only on textParams.text being empty.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import editor.toolbar.EditorTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Text entry of the AddText route. [textParams] holds the text being edited ("" for a new text) and
 * its font file (null = the default font). Done adds the text (new) or updates the current one and
 * returns; a new text then opens the Text tool to style it. Cancel and back return unchanged.
 */
@Composable
fun TextDialog(
    navController: NavController,
    fontListProvider: FontListProvider,
    textParams: TextParams,
    textManager: TextUiStateManager,
    scope: CoroutineScope
) {
    // An empty incoming text marks a new text, so an existing text whose content is empty also
    // takes the new-text path.
    val isNewText = textParams.text.isEmpty()
    // rememberSaveable keeps the typed text across configuration changes.
    var text by rememberSaveable { mutableStateOf(textParams.text) }
    val focusRequester = remember { FocusRequester() }
    val assetManager = LocalContext.current.assets
    // The field shows the text in its font when that font is one of the provider's fonts.
    val fontFamily = remember(textParams.fontFamily) {
        // Fonts are matched by filePath but loaded from assetPath through the asset manager. With
        // no match, fontFamily is null and the field uses its default font.
        fontListProvider.getFonts()
            .firstOrNull { it.filePath == textParams.fontFamily }
            ?.let {
                FontFamily(
                    androidx.compose.ui.text.font.Font(it.assetPath, assetManager, FontWeight.Normal, FontStyle.Normal)
                )
            }
    }

    // Cancel and system back both just pop, leaving the manager untouched.
    val close: () -> Unit = { navController.popBackStack() }
    val done: () -> Unit = {
        scope.launch {
            if (isNewText) {
                // Done on an empty new text adds nothing.
                if (text.isNotEmpty()) {
                    textManager.applyAction(
                        TextEditAction.StartWithNewData(textManager.createDefaultTextInfo().copy(text = text))
                    )
                }
            } else {
                // If the manager has no current text, the edit is dropped.
                textManager.getCurrentText()?.let { current ->
                    textManager.applyAction(TextEditAction.Update(current.copy(text = text)))
                }
            }
        }
        navController.popBackStack()
        if (isNewText && text.isNotEmpty()) {
            // Pushed after this route is popped, so the Text tool replaces the entry screen. Edits
            // and empty new texts return only to the previous screen.
            navController.navigate(EditorTool.Text.route)
        }
    }

    BackHandler { close() }
    // Requests focus once, on first composition, so typing can start at once.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.7f))
            .statusBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
        ) {
            TextButton(onClick = close) {
                Text(text = stringResource(R.string.label_cancel), color = Color.White)
            }
            // Fills the free width, pushing Done to the right end.
            Box(modifier = Modifier.weight(1f))
            TextButton(onClick = done) {
                Text(text = stringResource(R.string.label_done), color = Color.White)
            }
        }
        // Transparent background and indicators leave only the white, centred text over the dimmed
        // backdrop.
        TextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .align(Alignment.Center)
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }
}
