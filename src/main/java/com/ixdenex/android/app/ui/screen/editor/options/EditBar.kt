package com.ixdenex.android.app.ui.screen.editor.options

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiState
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiState
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiState
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.app.ui.screen.editor.navigation.EditorToolsNavigator
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicToolRevampImageAlbum
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicContract
import com.ixdenex.android.app.util.collectAsState
import com.ixdenex.android.app.util.glide.GlideDataUrlModel
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.domain.entity.media.Media
import editor.toolbar.EditorTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds the latest navigation Job so the system back press can cancel it before onBackPressed
 * runs, and keeps a pending navigation from finishing after the user has left. The caller's scope
 * goes to Content for manager work, while navigation runs on uiScope, which is tied to this
 * composition.
 */
@Composable
fun EditBar(
    modifier: Modifier = Modifier,
    musicManager: MusicUiStateManager,
    textManager: TextUiStateManager,
    stickerManager: StickerUiStateManager,
    previewManager: PreviewUiStateManager,
    scope: CoroutineScope,
    editorToolsNavigator: EditorToolsNavigator,
    onBackPressed: () -> Unit
) {
    val uiScope = rememberCoroutineScope()
    // Kept in remember so it survives recomposition. Each navigateTo call overwrites it, so only
    // the most recent launch can be cancelled.
    val job = remember { mutableStateOf<Job?>(null) }

    BackHandler {
        // Any exception from cancelling is swallowed, so onBackPressed is still reached.
        runCatching { job.value?.cancel() }
        onBackPressed()
    }

    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // Every tool switch from any option goes through this lambda, so each one is recorded in
        // job.
        val navigateTo: (EditorTool) -> Unit = {
            job.value = uiScope.launch {
                editorToolsNavigator.navigateTo(it)
            }
        }

        Content(
            musicManager = musicManager,
            textManager = textManager,
            stickerManager = stickerManager,
            previewManager = previewManager,
            navigateToTool = navigateTo,
            scope = scope,
        )
    }
}

/**
 * Text and sticker state start as null until their flows emit. Music state starts from a default
 * MusicUiState mapped the same way as later emissions, so it is never null.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    musicManager: MusicUiStateManager,
    textManager: TextUiStateManager,
    stickerManager: StickerUiStateManager,
    previewManager: PreviewUiStateManager,
    navigateToTool: (EditorTool) -> Unit,
    scope: CoroutineScope
) {
    val textUiState = textManager.uiStateFlow.collectAsState(initial = null)
    val stickerUiState = stickerManager.uiState.collectAsState(initial = null)
    // Each emission passes through toEditBarMusicUiState. This way the options see only the edit
    // bar view of the music state.
    val editBarMusicUiState = musicManager.uiState.collectAsState(
        initial = MusicUiState().toEditBarMusicUiState(),
        mapper = MusicUiState::toEditBarMusicUiState
    )
    val scrollState = rememberScrollState()
    // Supplies maxWidth, which sets the width of every option below.
    BoxWithConstraints {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // systemGestureExclusion keeps horizontal drags across this scrolling row from being
            // taken as system edge gestures.
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(colorResource(id = R.color.off_white))
                    .navigationBarsSpace()
                    .systemGestureExclusion()
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Fixed option width on wide screens, otherwise a share of the available width
                val modifier = remember(this@BoxWithConstraints.maxWidth) {
                    // On screens wider than 600dp each option gets a fixed 64dp. Otherwise width
                    // is maxWidth / 6.5. On a 360dp screen that is about 55.4dp each, so about six
                    // and a half of the seven options fit across and the rest scroll.
                    if (this@BoxWithConstraints.maxWidth.value > 600) Modifier.width(64.dp)
                    else Modifier.width(this@BoxWithConstraints.maxWidth / 6.5f)
                }

                // A new action object is built on each click and invoked right away. The action
                // gets the preview manager and the shared navigate callback.
                Option(
                    modifier = modifier,
                    iconResource = R.drawable.ic_trim,
                    label = R.string.label_edit,
                    onClick = { EditBarClipsAction(previewManager, navigateToTool)() }
                )

                // Passed as a lambda so the music state is read inside MusicOption rather than
                // here.
                MusicOption(
                    modifier = modifier,
                    previewManager = previewManager,
                    musicManager = musicManager,
                    editBarMusicUiState = {
                        editBarMusicUiState.value
                    },
                    scope = scope,
                    navigateToTool = navigateToTool
                )

                TextOption(
                    modifier = modifier,
                    textUiState = textUiState,
                    textManager = textManager,
                    scope = scope,
                    navigateToTool = navigateToTool
                )

                StickerOption(
                    modifier = modifier,
                    stickerUiState = stickerUiState,
                    stickerManager = stickerManager,
                    navigateToTool = navigateToTool
                )

                Option(
                    modifier = modifier,
                    iconResource = R.drawable.ic_filter,
                    label = R.string.label_filters,
                    onClick = { EditBarFiltersAction(navigateToTool)() }
                )

                Option(
                    modifier = modifier,
                    iconResource = R.drawable.ic_editor_aspect_ratio,
                    label = R.string.label_size,
                    onClick = { EditBarSizeAction(navigateToTool)() }
                )

                Option(
                    modifier = modifier,
                    iconResource = R.drawable.ic_editor_time,
                    label = R.string.label_duration,
                    onClick = { EditBarDurationAction(navigateToTool)() }
                )
            }
        }
    }
}

/**
 * When the music state has no dataUrl, shows the plain music button, whose action receives the
 * picker launcher. Otherwise it shows album art that commits the music via
 * EditBarMusicCommitAction. A picker result with a null clip is ignored. A non-null clip, with its
 * metadata, goes to EditBarMusicLaunchTask.
 */
@Composable
private fun MusicOption(
    modifier: Modifier = Modifier,
    previewManager: PreviewUiStateManager,
    musicManager: MusicUiStateManager,
    editBarMusicUiState: () -> MusicUiState.EditBarMusicUiState,
    scope: CoroutineScope,
    navigateToTool: (EditorTool) -> Unit
) {
    val context = LocalContext.current
    val launcher =
        rememberLauncherForActivityResult(contract = SelectMusicContract(), onResult = { pair ->
            val clip = pair.first
            val metadata = pair.second
            clip?.let {
                // The launch task runs on the caller's scope on Dispatchers.Default, off the main
                // thread.
                scope.launch(Dispatchers.Default) {
                    EditBarMusicLaunchTask(navigateToTool, musicManager, it, metadata).execute()
                }
            }
        })
    val musicState = editBarMusicUiState()
    // Keyed on a Boolean, so the fade plays only when music switches between absent and present.
    // Changing from one track to another does not trigger it.
    Crossfade(
        targetState = musicState.dataUrl == null
    ) {
        if (it) {
            Option(
                modifier = modifier,
                iconResource = R.drawable.ic_music_black_solid,
                label = R.string.music,
                onClick = {
                    EditBarMusicOptionAction(musicState, previewManager, launcher, context)()
                }
            )
        } else {
            // A null thumbnailUrl becomes an empty string. thumbnailModel is never null in this
            // branch because dataUrl is set. isLocalMusic compares the stored int source with the
            // enum ordinal, so it depends on the declaration order of Media.Source.
            AlbumArt(
                modifier = modifier,
                imageUrl = musicState.thumbnailUrl.orEmpty(),
                thumbnailModel = musicState.dataUrl?.let { GlideDataUrlModel(it) },
                isLocalMusic = musicState.source == Media.Source.LOCAL_GALLERY.ordinal,
                onClick = {
                    EditBarMusicCommitAction(scope, navigateToTool, musicManager)()
                }
            )
        }
    }
}

/**
 * Reads textUiState at click time. If hasText is true, it resets the manager with its default
 * event and opens the Text tool. If the state is null or has no text, it opens AddText.
 */
@Composable
private fun TextOption(
    modifier: Modifier,
    textUiState: State<TextUiState?>,
    textManager: TextUiStateManager,
    scope: CoroutineScope,
    navigateToTool: (EditorTool) -> Unit
) {
    Option(
        modifier = modifier,
        iconResource = R.drawable.ic_add_text,
        label = R.string.label_text,
        onClick = {
            if (textUiState.value?.hasText == true) {
                scope.launch {
                    textManager.dispatchDefaultEvent()
                }
                // Runs right after the launch returns, without waiting for dispatchDefaultEvent to
                // finish.
                navigateToTool.invoke(EditorTool.Text)
            } else {
                navigateToTool.invoke(EditorTool.AddText)
            }
        }
    )
}

/**
 * Uses its own remembered scope, so a sticker task still running is cancelled when this option
 * leaves composition. It passes the State object rather than its value, so the task reads the
 * current sticker state when it runs.
 */
@Composable
private fun StickerOption(
    modifier: Modifier,
    stickerUiState: State<StickerUiState?>,
    stickerManager: StickerUiStateManager,
    navigateToTool: (EditorTool) -> Unit
) {
    val scope = rememberCoroutineScope()
    Option(
        modifier = modifier,
        iconResource = R.drawable.ic_stickers,
        label = R.string.label_stickers,
        onClick = {
            scope.launch {
                EditBarStickerTask(stickerUiState, stickerManager, navigateToTool).execute()
            }
        }
    )
}

/**
 * Width is kept between 44dp and 60dp. The icon has no content description, so accessibility
 * services announce only the label text. Clicks ripple in the theme's secondary color.
 */
@Composable
private fun Option(
    modifier: Modifier = Modifier,
    iconResource: Int,
    label: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .widthIn(44.dp, 60.dp)
            .clip(
                shape = RoundedCornerShape(2.dp)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = MaterialTheme.colors.secondary),
                onClick = onClick
            )
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(iconResource),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Black
        )
        Text(
            text = stringResource(label),
            color = Color.Black,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Same layout and click feedback as Option, but with no widthIn bounds, so its width comes only
 * from the caller's modifier. The label is always the music string.
 */
@Composable
private fun AlbumArt(
    modifier: Modifier = Modifier,
    imageUrl: String,
    thumbnailModel: Any? = null,
    isLocalMusic: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(2.dp)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = MaterialTheme.colors.secondary),
                onClick = onClick
            )
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Sized at 20dp like the icon in Option, so the button keeps the same layout when the
        // crossfade swaps between the two.
        MusicToolRevampImageAlbum(
            modifier = Modifier
                .size(20.dp),
            imageUrl = imageUrl,
            thumbnailModel = thumbnailModel,
            isLocalMusic = isLocalMusic
        )
        Text(
            text = stringResource(R.string.music),
            color = Color.Black,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
