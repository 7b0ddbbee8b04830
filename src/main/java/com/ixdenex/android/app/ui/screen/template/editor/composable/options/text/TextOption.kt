/*
 * Builds the text option panel of the template editor: a horizontal strip of thumbnails, one per
 * template text, above a cancel/save row, with an edit dialog that fades in over the panel. Items
 * come from textManager.templateTexts. Tapping an unselected item asks previewManager to seek the
 * player into that text's time range, and the seek's callback toggles its selection in
 * textManager. Tapping the already selected item stores its id in local state, which opens the
 * dialog. Back and Cancel send Dismiss before popping the back stack, while Save only pops.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.text

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.ui.screen.template.editor.TextUiModel
import com.ixdenex.android.app.ui.screen.template.editor.managers.PlayerAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.TextAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.TextUiStateManager
import com.ixdenex.android.app.util.ui.clickableSingle
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Both visible and materialId come from the same state in TextOption, so clearing the id empties
 * the animated content at the moment the exit fade starts.
 */
@Composable
private fun TextEditingDialog(
    visible: Boolean,
    materialId: String?,
    textManager: TextUiStateManager,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        materialId?.let {
            TextEditDialog(
                materialId = it,
                textManager = textManager,
                scope = scope,
                onDismiss = onDismiss
            )
        }
    }
}

/**
 * Draws a 60dp square thumbnail of the text's video frame. When selected, it adds a red border, a
 * half-transparent black overlay and the edit label in place of the text. A tap passes the whole
 * model to onClick.
 */
@Composable
private fun TextItem(
    modifier: Modifier = Modifier,
    uiModel: TextUiModel,
    onClick: (TextUiModel) -> Unit,
) {
    Box(
        modifier = modifier
            .size(60.dp)
            .clickableSingle {
                onClick.invoke(uiModel)
            }
    ) {
        GlideImage(
            imageModel = { uiModel.templateText.videoFrame },
            modifier = Modifier
                .fillMaxHeight()
                .composed { if (uiModel.isSelected) border(2.dp, colorResource(R.color.ixdenex_red)) else this },
            imageOptions = ImageOptions(contentScale = ContentScale.Crop),
        )

        if (uiModel.isSelected) {
            // The 2dp padding keeps the dark overlay inside the 2dp border drawn on the image.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(2.dp)
                    .background(Color.Black.copy(alpha = 0.5f))
            )
        }

        // A selected item shows the edit label because TextOption opens the editor when an already
        // selected item is tapped.
        val text = if (uiModel.isSelected) {
            stringResource(R.string.label_edit)
        } else {
            uiModel.templateText.text
        }

        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center),
            color = colorResource(R.color.white),
            fontSize = 10.sp,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            maxLines = 3
        )
    }
}

/**
 * Lays out the thumbnails in a horizontally scrolling row with 14dp side padding and 10dp gaps,
 * forwarding every tap to onClick unchanged.
 */
@Composable
private fun TextList(
    modifier: Modifier = Modifier,
    textItems: List<TextUiModel>,
    onClick: (TextUiModel) -> Unit
) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(textItems) {
            TextItem(uiModel = it, onClick = onClick)
        }
    }
}

@Composable
fun TextOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    textManager: TextUiStateManager,
    previewManager: PreviewUiStateManager,
    navController: NavController = rememberNavController(),
    scope: CoroutineScope,
) {
    // Dismiss is launched on the Default dispatcher without waiting, so popBackStack runs
    // immediately and does not wait for Dismiss to finish.
    BackHandler {
        scope.launch(Dispatchers.Default) {
            textManager.handle(TextAction.Dismiss)
        }
        navController.popBackStack()
    }

    // Starts from an empty list, so the strip is empty until the flow's first emission.
    val textItems = textManager.templateTexts.collectAsState(initial = listOf())
    // Holds the id of the text whose edit dialog is open; null means the dialog is closed.
    val selectedMaterialId: MutableState<String?> = remember {
        mutableStateOf(null)
    }

    // Keyed on the list size, so this reruns when the number of texts changes but not when only
    // their selection flags change. It auto-selects the first text only if the list is non-empty,
    // no dialog is open and no text is selected yet.
    LaunchedEffect(textItems.value.size) {
        scope.launch(Dispatchers.Default) {
            if (textItems.value.isNotEmpty() && selectedMaterialId.value == null) {
                if (textItems.value.none { it.isSelected }) {
                    // Example: targetStartTimeMs 1000 and duration 3000ms give 1000 + 6000 / 3 =
                    // 3000ms. Integer division truncates, so a 1000ms duration adds 2000 / 3 =
                    // 666ms.
                    textItems.value.firstOrNull()?.let {
                        // Seek two thirds into the text's time range, then select it
                        previewManager.handle(
                            PlayerAction.Seek(
                                duration = Duration.ofMillis(
                                    it.templateText.targetStartTimeMs + it.templateText.duration.toMillis() * 2 / 3
                                ),
                                false
                            ) {
                                // The selection toggle is passed as the seek's callback rather
                                // than being called directly.
                                textManager.handle(TextAction.ToggleSelect(it.id))
                            }
                        )
                    }
                }
            }
        }
    }

    Box(modifier = Modifier.fillMaxHeight()) {
        BaseColumn(
            modifier = modifier,
            contentHeight = contentHeight,
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 35.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // Tapping works in two steps: the first tap seeks and selects, and a second tap on
                // the selected item opens the editor.
                TextList(textItems = textItems.value, onClick = {
                    if (it.isSelected) {
                        selectedMaterialId.value = it.id
                    } else {
                        // Uses the same two-thirds seek as the automatic selection. For example,
                        // start 500 and duration 1500ms seek to 500 + 1000 = 1500ms.
                        previewManager.handle(
                            PlayerAction.Seek(
                                duration = Duration.ofMillis(it.templateText.targetStartTimeMs + it.templateText.duration.toMillis() * 2 / 3),
                                false
                            ) {
                                textManager.handle(TextAction.ToggleSelect(it.id))
                            }
                        )
                    }
                })
            }

            // Unlike the back handler, Cancel calls Dismiss synchronously on the calling thread
            // before popping.
            val resetAndNavigateBack: () -> Unit = {
                textManager.handle(TextAction.Dismiss)
                navController.popBackStack()
            }

            // Save leaves the manager's state as it is and only leaves the screen.
            val navigateBack: () -> Unit = {
                navController.popBackStack()
            }

            CancelSaveButtonsRow(
                modifier = Modifier.navigationBarsSpace(),
                onCancel = resetAndNavigateBack,
                onSave = navigateBack
            )
        }

        // The key is the state holder object, which stays the same across recompositions, so the
        // lambda is created once and always clears the same state.
        val onDismiss = remember(selectedMaterialId) {
            { selectedMaterialId.value = null }
        }

        // The dialog is declared after BaseColumn in the same Box, so it draws on top of the list
        // and buttons.
        TextEditingDialog(
            visible = selectedMaterialId.value != null,
            materialId = selectedMaterialId.value,
            textManager = textManager,
            scope = scope,
            onDismiss = onDismiss
        )
    }
}
