/*
 * Shows a full-screen color picker dialog and reports the chosen ARGB color as a Long through
 * onClose. ColorsDialog builds the option list once and holds the current selection in remembered
 * state. It renders one ColorRow per option. A tapped row updates that state and closes the dialog
 * right away, while the back icon and outside dismissal report whatever selection is current.
 * ColorRow paints each option in its own colors and crossfades a check mark in or out to match the
 * selected flag it is given.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.PlaybackHandler

@Composable
fun ColorsDialog(
    modifier: Modifier = Modifier,
    toolbarTitle: String,
    defaultSelectedColor: Long,
    addTransparent: Boolean = false,
    open: Boolean = false,
    previewUiStateManager: PreviewUiStateManager,
    onClose: (selectedColor: Long) -> Unit,
) {
    // Remembered without a key, so the list is built on the first composition only; a later change
    // to addTransparent leaves the rows as they were.
    val colorList = remember { TextColorOptions.buildOptions(addTransparent) }

    // Not keyed on defaultSelectedColor, so the selection survives the dialog being hidden and
    // shown again while this composable stays composed, and a new default passed later is ignored.
    var selectedColor by remember { mutableStateOf(defaultSelectedColor) }

    // Visibility is owned by the caller. onClose only reports a color, so the caller must set open
    // to false for the dialog to go away.
    if (open) {
        // Turning off the platform default width lets the Scaffold span the whole window instead
        // of a narrow centered card.
        Dialog(
            onDismissRequest = { onClose(selectedColor) },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Composed inside the dialog so it runs only while the picker is showing, using the
            // same previewUiStateManager the caller passed in.
            PlaybackHandler(
                previewUiStateManager = previewUiStateManager
            )
            Scaffold(
                topBar = {
                    TopAppBar(
                        modifier = Modifier.height(48.dp),
                        backgroundColor = Color.White
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // Behaves like dismissal: it hands back the current selection,
                                // which is the default if no row was tapped.
                                IconButton(
                                    modifier = Modifier.align(Alignment.CenterStart),
                                    onClick = { onClose(selectedColor) }
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_chevron_left),
                                        contentDescription = null
                                    )
                                }
                                // The 60dp side padding keeps the centered title clear of the 48dp
                                // icon button that shares this Box.
                                Text(
                                    modifier = Modifier
                                        .padding(horizontal = 60.dp)
                                        .fillMaxWidth(),
                                    text = toolbarTitle,
                                    fontSize = 16.sp,
                                    color = Color.Black,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                },
                content = {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(it)
                    ) {
                        // A row counts as selected when its backgroundColor equals the stored
                        // Long. If the default matches no option, no row shows a check. If two
                        // options share a color, both show one.
                        items(colorList) { colorHolder ->
                            ColorRow(
                                colorHolder = colorHolder,
                                selected = colorHolder.backgroundColor == selectedColor,
                                onClick = { newColor ->
                                    selectedColor = newColor
                                    onClose(newColor)
                                }
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * Renders one option as a full-width 42dp strip filled with its background color, with its label
 * centered and a check mark at the end.
 */
@Composable
fun ColorRow(
    modifier: Modifier = Modifier,
    colorHolder: ColorOption,
    selected: Boolean,
    onClick: (selectedColor: Long) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp)
            .clickable { onClick(colorHolder.backgroundColor) }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = Color(colorHolder.backgroundColor)
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(id = colorHolder.labelResId),
                color = Color(colorHolder.textColor),
                fontSize = 17.sp,
                textAlign = TextAlign.Center
            )

            // The lambda's selected parameter shadows the outer one. When it is false nothing is
            // drawn, so the check mark fades out rather than disappearing at once.
            androidx.compose.animation.Crossfade(
                targetState = selected,
                modifier = Modifier.align(
                    Alignment.CenterEnd
                )
            ) { selected ->
                if (selected) {
                    Image(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 20.dp)
                            .size(24.dp),
                        painter = painterResource(id = R.drawable.ic_checkbox_checked),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
