/*
 * Shows a sticker picker in a bottom sheet over the editor. The fragment hosts a Compose screen
 * that loads stickers through StickerListViewModel and draws them as a four-column grid, with a
 * shimmer grid or an error view standing in while the list is loading or has failed. A tapped
 * sticker is passed to the view model. When its selected-asset state becomes Success, the asset
 * goes to the editor's StickerUiStateManager and the Stickers tool opens; on Fail a toast appears.
 * Loading starts when the screen enters composition, and the job is cancelled when the screen
 * leaves it.
 */
package com.ixdenex.android.app.ui.screen.editor.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerAction
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiStateManager
import com.ixdenex.android.app.ui.screen.editor.sticker.interops.ViewStateBox
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.ThrowableErrorView
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Success
import dagger.hilt.android.AndroidEntryPoint
import editor.toolbar.EditorTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The sticker list as a bottom sheet over the editor (EditorActivity): a picked sticker goes to the
 * editor's sticker manager and opens its Stickers tool.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class StickerListBottomSheetFragment : Hilt_StickerListBottomSheetFragment() {

    /**
     * Scoped to the activity, so the stickerManager handed to the screen is the same instance
     * EditorActivity's view model holds, not a copy owned by this sheet.
     */
    private val editorViewModel: EditorViewModel by activityViewModels()

    /**
     * Needs the host to be an EditorActivity whose navController is already set; the cast or the
     * !! throws otherwise.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                StickerChooserScreen(
                    navController = (requireActivity() as EditorActivity).navController!!,
                    uiStateManager = editorViewModel.stickerManager
                )
            }
        }
}

@Composable
fun StickerChooserScreen(
    modifier: Modifier = Modifier,
    viewModel: StickerListViewModel = hiltViewModel(),
    navController: NavController = rememberNavController(),
    uiStateManager: StickerUiStateManager,
    scope: CoroutineScope = rememberCoroutineScope()
) {
    val context = LocalContext.current
    val stickersState = viewModel.stickerList.collectAsState()
    // When the state carries no list, invoke() gives null and the grid gets an empty list instead.
    val stickers = stickersState.value.invoke() ?: emptyList()
    val selectedSticker = viewModel.selectedAsset.collectAsState()

    // Keyed on the selection state, so the effect restarts each time that state changes; a value
    // equal to the previous one does not run it again.
    LaunchedEffect(selectedSticker.value) {
        when (selectedSticker.value) {
            is Success -> {
                val assetInfo = selectedSticker.value.invoke() ?: return@LaunchedEffect
                // Runs in the passed-in scope rather than the effect's own, so a later change of
                // selection state, which cancels the effect, does not cut off the trigger and
                // navigation already started.
                scope.launch {
                    // The manager receives the new asset before the navigation call, so the
                    // Stickers tool can find it when its route opens.
                    uiStateManager.trigger(StickerAction.StartWithNewData(assetInfo))
                    navController.navigate(
                        EditorTool.Stickers.route,
                        navOptions {
                            // Pops every destination above the editor, including this sheet, but
                            // keeps the editor itself. Back from the Stickers tool therefore
                            // returns to the editor rather than to this list.
                            popUpTo(EditorTool.Editor.route) {
                                inclusive = false
                            }
                        }
                    )
                }
            }
            is Fail -> {
                Toast.makeText(context, R.string.sticker_message_error, Toast.LENGTH_SHORT).show()
                // Called after the toast so the view model can leave its loading state and another
                // sticker can be picked.
                viewModel.dismissLoading()
            }
            else -> Unit
        }
    }

    // Keyed on Unit, so the fetch starts once each time the screen enters composition. onDispose
    // cancels the job so a pending fetch does not outlive the sheet.
    DisposableEffect(Unit) {
        viewModel.getSticker()
        onDispose {
            viewModel.cancelJob()
        }
    }

    // System back goes to navigateUp on the editor's controller, while the close button below uses
    // popBackStack.
    BackHandler {
        navController.navigateUp()
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(400.dp)
            .background(MaterialTheme.colors.surface)
    ) {
        StickerChooserToolbar(
            onCancel = {
                navController.popBackStack()
            }
        )
        // The three lambdas after the state are given in loading, error, content order and are
        // chosen from stickersState.value.
        ViewStateBox(
            Modifier.fillMaxSize(),
            stickersState.value,
            { StickerListLoading() },
            {
                ThrowableErrorView(it) {
                    // Retry passes true to getSticker, unlike the first load in the
                    // DisposableEffect above.
                    viewModel.getSticker(true)
                }
            },
            {
                // Receives the list derived above, so it is empty whenever the state holds no
                // data.
                StickerList(
                    stickers = stickers,
                    onStickerSelected = { sticker ->
                        viewModel.onSelectedSticker(sticker.id, sticker.assetUrl, sticker.rank)
                    }
                )
            }
        )
    }
}

@Composable
private fun StickerChooserToolbar(
    modifier: Modifier = Modifier,
    onCancel: () -> Unit
) {
    // The close button and the title share one Box. Because the title fills the full width, it
    // stays centred whatever the button's width.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .height(56.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        TextButton(
            onClick = onCancel,
            colors = ButtonDefaults.textButtonColors(contentColor = colorResource(R.color.black))
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
        Text(
            text = stringResource(R.string.label_stickers),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun StickerList(
    modifier: Modifier = Modifier,
    stickers: List<StickerUiModel>,
    onStickerSelected: (StickerUiModel) -> Unit
) {
    // Four fixed columns with 8dp gaps and 16dp padding. Cell size comes from the sheet width,
    // since each cell is square through aspectRatio(1f).
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Ids are used as keys, so items keep their identity when the list updates. Compose
        // requires keys to be unique, so two stickers with the same id would fail here.
        items(stickers, key = { it.id }) { sticker ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        if (sticker.selected) SelectMusicColors.halfTransparentBlack
                        else SelectMusicColors.scrim
                    )
            ) {
                // The click handler sits on the image, which fills the cell, so a tap anywhere in
                // the cell selects the sticker.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(sticker.previewUrl)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { onStickerSelected(sticker) },
                    placeholder = ColorPainter(colorResource(R.color.off_white))
                )
                // Only a sticker whose selected flag is set gets the darker background and the
                // spinner badge.
                if (sticker.selected) {
                    // Small badge with a spinner while the sticker is being prepared
                    Box(
                        modifier = Modifier
                            .padding(5.dp)
                            .size(20.dp)
                            .clip(RoundedCornerShape(25.dp))
                            .background(colorResource(R.color.sticker_loader_background_color))
                            .align(Alignment.TopEnd)
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(11.11.dp, 11.11.dp)
                                .align(Alignment.Center),
                            color = SelectMusicColors.white,
                            strokeWidth = 2.dp
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun StickerListLoading(
    modifier: Modifier = Modifier
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Sixteen placeholders fill four rows of the four-column grid. The "shimmer:i" keys stay
        // unique and distinct from sticker ids in this separate grid.
        for (i in 0 until 16) {
            item(key = "shimmer:$i") {
                LoadingSticker()
            }
        }
    }
}

@Composable
private fun LoadingSticker() {
    // clip(CircleShape) comes before placeholder, so the rectangular shimmer is drawn inside a
    // circle. Loading cells look round, while real stickers use 10dp rounded squares.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .fillMaxWidth()
            .aspectRatio(1f)
            .placeholder(
                visible = true,
                color = SelectMusicColors.secondaryBackground,
                shape = RectangleShape,
                highlight = PlaceholderHighlight.shimmer(
                    highlightColor = colorResource(R.color.off_white)
                )
            )
    )
}
