/*
 * Shows a full-screen dialog that lists fonts, each name drawn in its own typeface loaded from app
 * assets, with a check mark on the selected one. FontsDialog holds the selection in local state
 * seeded from currentFont and hands it to onClose on every exit path: tapping a row, the back
 * arrow, or dismissing the dialog. FontRow draws one entry and reports taps upward, and the two
 * match fonts by fontName rather than by object identity.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import android.content.res.AssetManager
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.PlaybackHandler
import com.ixdenex.android.domain.entity.editor.Font

@Composable
fun FontsDialog(
    modifier: Modifier = Modifier,
    fontList: List<Font>,
    currentFont: Font,
    open: Boolean = false,
    previewUiStateManager: PreviewUiStateManager,
    onClose: (Font) -> Unit
) {
    // Keyed on currentFont, so the local selection is reset whenever the caller passes a different
    // font, and otherwise survives recomposition; e.g. caller passes A, user taps B, onClose(B),
    // and if the caller then passes B the state is reseeded to B.
    val selectedFont = remember(currentFont) { mutableStateOf(currentFont) }
    val context = LocalContext.current
    // Remembered with no key, so the AssetManager is read once and is not refreshed if
    // LocalContext later changes.
    val assetManager = remember {
        context.assets
    }

    // While open is false nothing below is composed, but selectedFont is still remembered, so
    // reopening shows the last selection unless currentFont changed.
    if (open)
        // Dismissing by the system back or an outside tap still reports the current selection,
        // which is the unchanged currentFont if nothing was tapped; turning off the platform
        // default width lets the Scaffold fill the window.
        Dialog(
            onDismissRequest = { onClose(selectedFont.value) },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Composed as part of the dialog content with the same previewUiStateManager, so it is
            // in composition only while the dialog is open.
            PlaybackHandler(previewUiStateManager = previewUiStateManager)
            Scaffold(
                modifier = modifier,
                topBar = {
                    TopAppBar(
                        modifier = Modifier.height(48.dp),
                        backgroundColor = Color.Companion.White
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // The back button and the title overlap in one Box; the 60dp
                            // horizontal padding keeps the centered title from running under the
                            // button.
                            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                                IconButton(
                                    onClick = { onClose(selectedFont.value) },
                                    modifier = Modifier.align(Alignment.CenterStart),
                                    content = {
                                        Icon(
                                            modifier = Modifier.padding(),
                                            imageVector = Icons.Default.ArrowBack,
                                            contentDescription = "back",
                                            tint = Color.Black
                                        )
                                    }
                                )
                                // The title is centered across the whole bar width minus the
                                // padding, so it stays centered regardless of the button on the
                                // left.
                                Text(
                                    modifier = Modifier
                                        .padding(horizontal = 60.dp)
                                        .fillMaxWidth(),
                                    text = stringResource(id = R.string.label_font),
                                    fontSize = 16.sp,
                                    color = Color.Black,
                                    textAlign = TextAlign.Center,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }
                },
                content = { paddingValues ->
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues)
                    ) {
                        // Selection is compared by fontName, so two entries sharing a name would
                        // both show the check; a tap stores the font and closes at once, so one
                        // tap both picks and exits.
                        items(fontList) { item ->
                            FontRow(
                                font = item,
                                selected = item.fontName == selectedFont.value.fontName,
                                assetManager = assetManager,
                                onClick = {
                                    selectedFont.value = it

                                    onClose(selectedFont.value)
                                }
                            )
                        }
                    }
                }
            )
        }
}

@Composable
private fun FontRow(modifier: Modifier = Modifier, font: Font, selected: Boolean, assetManager: AssetManager, onClick: (Font) -> Unit) {
    // clickable comes after the horizontal padding in the chain, so the outer 16dp on each side of
    // the row does not respond to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp)
            .padding(horizontal = 16.dp)
            .clickable { onClick(font) }
    ) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
            // The typeface is loaded from font.assetPath through the AssetManager with normal
            // weight and style, and the FontFamily is built again on each recomposition of the
            // row.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                text = font.fontName,
                color = Color.Black,
                fontSize = 17.sp,
                fontFamily = FontFamily(
                    androidx.compose.ui.text.font.Font(font.assetPath, assetManager, FontWeight.Normal, FontStyle.Normal)
                )
            )
            // Crossfade fades the check mark in or out when selected flips, rather than swapping
            // it instantly.
            Crossfade(
                targetState = selected,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                if (it) {
                    Image(
                        painter = painterResource(R.drawable.ic_checkbox_checked),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 20.dp)
                            .size(24.dp)
                    )
                }
            }
            // Pinned to the bottom of the Box, so it sits on the row's lower edge, inset by the
            // row's 16dp horizontal padding.
            Divider(
                color = colorResource(R.color.solid_grey),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .align(Alignment.BottomCenter)
            )
        }
    }
}
