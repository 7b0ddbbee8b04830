/*
 * Shows an in-app notification card for a background video upload, plus blocking dialogs while a
 * share is prepared or a file downloads. NotificationFullFrame gathers three inputs: the view
 * model's share view state, its download progress, and the upload worker's progress LiveData. It
 * keeps the latest upload ExportState in local Compose state and uses it to choose the loading,
 * success or fail card. A Success share result is handed to onReadyToShare. A finished upload is
 * cleared from that local state by a timer, by viewing the video, or by a swipe past the
 * threshold; each of these sets the state back to null so no card is drawn.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles
import com.ixdenex.android.app.work.ixdenex.ExportState
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.skydoves.landscapist.glide.GlideImage
import analytics.Analytics
import app.analytics.events.SharePanelEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber
import kotlin.math.roundToInt

@Composable
internal fun NotificationFullFrame(
    shareOptions: () -> List<ShareTarget>,
    onReadyToShare: (VideoShareResult) -> Unit,
    onViewVideo: (ixdenexId: String) -> Unit,
    viewModel: ShareIxdenexViewModel = viewModel()
) {
    // The LaunchedEffect below is keyed on this value, so it restarts only when the collected view
    // state changes. Re-emitting an equal Success value does not call onReadyToShare again.
    val shareInfoState = viewModel.viewStateFlow.collectAsState()

    LaunchedEffect(key1 = shareInfoState.value) {
        val shareInfo = shareInfoState.value
        if (shareInfo is Success) {
            onReadyToShare(shareInfo.value)
        }
    }

    val downloadProgressState = viewModel.downloadProgressFlow.collectAsState()

    // Holds the latest upload state from the worker. A null value means no upload card is shown,
    // and every dismissal path resets the state to null.
    var state by remember {
        mutableStateOf<ExportState?>(null)
    }
    // Keyed on Unit, so the subscription starts once when this composable enters composition and
    // is cancelled when it leaves. Each emission replaces the state with the event's content.
    LaunchedEffect(key1 = Unit) {
        viewModel.uploadIxdenexWorkerManager.observeProgress().asFlow().collectLatest { progress ->
            state = progress.peekContent()
        }
    }

    // A finished upload is pruned and its notification hidden after 10 seconds
    LaunchedEffect(key1 = state) {
        // The delegated var cannot be smart-cast, so it is copied into a local val first.
        val uploadState = state
        if (uploadState is ExportState.Success) {
            // Any change to state restarts this effect and cancels the delay. For example, if the
            // card is swiped away at 4 seconds, state becomes null and this prune never runs; the
            // prune only happens if Success holds for the full 10 seconds.
            delay(10_000)
            viewModel.uploadIxdenexWorkerManager.prune(uploadState.requestId)
            state = null
        }
    }

    // The caller's option list is re-read only when the upload state changes, not on every
    // recomposition.
    val shareOptionsState = remember(state) { shareOptions() }

    when (val uploadState = state) {
        ExportState.Idle -> {
        }
        is ExportState.Loading -> {
            // Progress is a percentage. A value of 45 becomes an indicator fraction of 0.45 and
            // the label "45%".
            LoadingNotification(
                previewUrl = uploadState.thumbnail.orEmpty(),
                indicatorProgress = uploadState.progress / 100f,
                progressText = uploadState.progress
            )
        }
        is ExportState.Success -> {
            // Logs at error level on every recomposition of this branch.
            Timber.e("Preview Url : ${uploadState.previewUrl}")
            // Both onViewVideo and a swipe past the threshold set state to null, which removes the
            // card at once.
            SuccessNotification(
                title = stringResource(id = R.string.label_upload_finished_and_share),
                previewUrl = uploadState.previewUrl,
                shareOptions = shareOptionsState,
                onSelectShareOption = { shareTarget ->
                    ShareUtils.saveRecentShareOption(shareTarget.resourceId)
                    viewModel.share(shareTarget, uploadState.ixdenexId)
                },
                onViewVideo = {
                    onViewVideo(uploadState.ixdenexId)
                    state = null
                },
                viewModel = viewModel,
                isDismissState = { isDismiss ->
                    val currentState = state
                    if (isDismiss && currentState is ExportState.Success) {
                        // Reads state fresh instead of using uploadState, so it checks the state
                        // at call time before pruning that request and hiding the card.
                        viewModel.pruneUploadWork(currentState.requestId)
                        state = null
                    }
                }
            )
        }
        is ExportState.Fail -> {
            // Retrying does not change local state. The card stays until the worker emits a new
            // progress value.
            FailNotification(previewUrl = uploadState.previewUrl) {
                viewModel.retry(uploadState.requestId)
            }
        }
        // Null, Idle and any other ExportState subtype render nothing.
        null -> {
        }
        else -> {
        }
    }

    // The download progress is a pair of (audio muted flag, percent), as unpacked below. The plain
    // spinner appears only while share info is Loading and no download is reported, so at most one
    // of the two dialogs shows. Its empty onDismissRequest keeps back presses and outside taps
    // from closing it.
    val downloadProgress = downloadProgressState.value
    if (shareInfoState.value is Loading && downloadProgress == null) {
        Dialog(
            onDismissRequest = {}
        ) {
            CircularProgressIndicator()
        }
    }

    if (downloadProgress != null) {
        DownloadProgressDialog(downloadProgress.first, downloadProgress.second)
    }
}

/**
 * Success card: a thumbnail that opens the video, a title, and a horizontal row of share icons.
 * The card can be dragged upward between a resting anchor and one 140dp higher. Each recomposition
 * reports to isDismissState whether the drag has passed 30% of the way between anchors, and the
 * caller uses a true value to prune and hide the card.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SuccessNotification(
    title: String,
    previewUrl: String,
    shareOptions: List<ShareTarget>,
    onSelectShareOption: (ShareTarget) -> Unit,
    onViewVideo: () -> Unit,
    viewModel: ShareIxdenexViewModel = viewModel(),
    isDismissState: (Boolean) -> Unit
) {
    /* Send analytics event for pop up upload dialog */
    LaunchedEffect(key1 = Unit) {
        // Runs once per entry into composition, so recompositions do not send the PopUp event
        // again.
        Analytics.getEventTrackers().track(SharePanelEvent.PopUp)
    }

    DisposableEffect(key1 = Unit) {
        onDispose {
        }
    }
    // Starts at anchor state 0, the resting position at offset 0.
    val swipeableState = rememberSwipeableState(0)
    with(LocalDensity.current) {
        // Converts 140dp to pixels for the current density, so 2.75 px per dp gives 385px. Anchor
        // 0 sits at offset 0 and anchor 1 at minus that height, which is above the rest position.
        val height = 140.dp.toPx()
        val anchors = mapOf(0f to 0, -height to 1)
        val threshold = 0.3f

        // Derived so readers recompose only when the boolean flips. The drag must be between two
        // different anchors and more than 0.3 of the way. For example, about 50dp of an upward
        // drag out of 140dp gives roughly 0.36, which is true.
        val thresholdReached by remember {
            derivedStateOf {
                swipeableState.progress.from != swipeableState.progress.to && swipeableState.progress.fraction > threshold
            }
        }

        // Called during composition, and reading thresholdReached here makes this scope recompose
        // when it changes. A true value makes the caller drop the card before the swipe animation
        // settles.
        isDismissState(thresholdReached)

        // The offset is read inside the lambda, during layout, so dragging moves the card without
        // recomposing it.
        Box(
            modifier = Modifier
                .padding(bottom = 200.dp)
                .offset { IntOffset(0, swipeableState.offset.value.roundToInt()) }
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .swipeable(
                        state = swipeableState,
                        anchors = anchors,
                        orientation = Orientation.Vertical,
                        thresholds = { _, _ -> FractionalThreshold(threshold) }
                    ),
                shape = RectangleShape,
                elevation = 8.dp
            ) {
                Row(
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .padding(start = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping the thumbnail, not the whole card, triggers onViewVideo.
                    GlideImage(
                        imageModel = { previewUrl },
                        modifier = Modifier
                            .size(width = 48.dp, height = 64.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .clickable(onClick = onViewVideo),
                        loading = {
                            CircularProgressIndicator()
                        }
                    )
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Text(
                            text = title,
                            style = SelectMusicTextStyles.bodySmall
                        )

                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            contentPadding = PaddingValues(end = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each share target becomes one icon button. An Unspecified tint keeps
                            // the drawable's own colors.
                            items(shareOptions) { shareOption ->
                                IconButton(onClick = { onSelectShareOption(shareOption) }) {
                                    Icon(
                                        painter = painterResource(id = shareOption.iconRes),
                                        contentDescription = null,
                                        tint = Color.Unspecified
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fail card with the same 140dp swipe geometry, but nothing reacts to the swipe; dragging only
 * moves the card. Retry fires from a tap anywhere on the card or on the trailing retry icon.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun FailNotification(
    previewUrl: String,
    onRetry: () -> Unit
) {
    val swipeableState = rememberSwipeableState(0)

    with(LocalDensity.current) {
        val height = 140.dp.toPx()
        val anchors = mapOf(0f to 0, -height to 1)

        Box(
            modifier = Modifier
                .padding(bottom = 200.dp)
                .offset { IntOffset(0, swipeableState.offset.value.roundToInt()) }
        ) {
            // clickable comes before padding in the chain, so the tappable area includes the 8dp
            // bottom padding.
            Card(
                modifier = Modifier
                    .clickable(onClick = onRetry)
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .swipeable(
                        state = swipeableState,
                        anchors = anchors,
                        orientation = Orientation.Vertical,
                        thresholds = { _, _ -> FractionalThreshold(0.3f) }
                    ),
                shape = RectangleShape,
                elevation = 8.dp
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    GlideImage(
                        imageModel = { previewUrl },
                        modifier = Modifier
                            .size(width = 48.dp, height = 64.dp)
                            .clip(RoundedCornerShape(4.dp)),
                    )

                    // The weight takes the remaining row width, which pushes the retry icon to the
                    // row's end.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        Text(
                            text = stringResource(id = R.string.label_upload_progress_failed),
                            style = SelectMusicTextStyles.bodyStyle
                        )
                        Text(
                            text = stringResource(id = R.string.label_upload_progress_failed_retry),
                            color = colorResource(id = R.color.dusty_gray),
                            style = SelectMusicTextStyles.labelStyle
                        )
                    }

                    IconButton(onClick = onRetry) {
                        Icon(
                            modifier = Modifier.size(24.dp),
                            painter = painterResource(id = R.drawable.ixdenex_retry_upload),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )
                    }
                }
            }
        }
    }
}

/**
 * Loading card with the same swipe geometry and no dismiss callback. The thumbnail is overlaid
 * with a dimmed box, a progress ring and the percent text.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LoadingNotification(
    previewUrl: String,
    indicatorProgress: Float,
    progressText: Int
) {
    val swipeableState = rememberSwipeableState(0)

    with(LocalDensity.current) {
        val height = 140.dp.toPx()
        val anchors = mapOf(0f to 0, -height to 1)

        Box(
            modifier = Modifier
                .padding(bottom = 200.dp)
                .offset { IntOffset(0, swipeableState.offset.value.roundToInt()) }
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .swipeable(
                        state = swipeableState,
                        anchors = anchors,
                        orientation = Orientation.Vertical,
                        thresholds = { _, _ -> FractionalThreshold(0.3f) }
                    ),
                shape = RectangleShape,
                elevation = 8.dp
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Children stack in order: the thumbnail, a half-transparent dark overlay, a
                    // full ring used as the track, the progress arc drawn over the track, and the
                    // centered percent label.
                    Box(
                        contentAlignment = Alignment.Center
                    ) {
                        GlideImage(
                            imageModel = { previewUrl },
                            modifier = Modifier
                                .size(width = 48.dp, height = 64.dp)
                                .clip(RoundedCornerShape(4.dp)),
                        )

                        Box(
                            modifier = Modifier
                                .size(width = 48.dp, height = 64.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(SelectMusicColors.halfTransparentBlack)
                        )

                        // A progress of 1f draws a complete circle, so the arc below is drawn over
                        // a full ring.
                        CircularProgressIndicator(
                            progress = 1f,
                            color = SelectMusicColors.onPrimary
                        )
                        CircularProgressIndicator(
                            progress = indicatorProgress
                        )
                        Text(
                            text = "$progressText%",
                            color = SelectMusicColors.onPrimary,
                            style = SelectMusicTextStyles.bodySmall
                        )
                    }
                    Text(
                        text = stringResource(id = R.string.label_upload_progress_ixdenex),
                        style = SelectMusicTextStyles.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * Picks the message once per progress value. Zero shows the processing text; any other value is
 * formatted into the downloading string, so 30 gives message_downloading with 30. The dialog has
 * an empty dismiss handler, so back presses and outside taps do not close it.
 */
@Composable
private fun DownloadProgressDialog(isAudioMuted: Boolean, progress: Int) {
    val context = LocalContext.current
    val downloadingText = remember(progress) {
        if (progress == 0) {
            context.getString(R.string.message_processing)
        } else {
            context.getString(R.string.message_downloading, progress)
        }
    }

    Dialog(
        onDismissRequest = { }
    ) {
        // A muted download uses the dialog that also explains the save happens without audio.
        if (isAudioMuted) {
            NoAudioDownloadingDialog(text = downloadingText)
        } else {
            SimpleDownloadingDialog(text = downloadingText)
        }
    }
}

/**
 * Padding is applied before the background, so the 12dp margin lies outside the white rounded box.
 * The box is fixed at 120dp high and between 120dp and 240dp wide.
 */
@Composable
private fun SimpleDownloadingDialog(text: String = "") {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        modifier = Modifier
            .padding(12.dp)
            .height(120.dp)
            .widthIn(min = 120.dp, max = 240.dp)
            .background(Color.White, RoundedCornerShape(16.dp))
    ) {
        CircularProgressIndicator()
        Text(
            text = text,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
            color = colorResource(id = R.color.ixdenex_text_color_common_dark_3)
        )
    }
}

/**
 * Title, explanation and progress text are stacked and centered. Padding comes after the
 * background here, so the spacing sits inside the white rounded box.
 */
@Composable
private fun NoAudioDownloadingDialog(text: String = "Sample") {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        modifier = Modifier
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(horizontal = 16.dp, vertical = 28.dp)
    ) {

        Text(
            text = stringResource(id = R.string.title_save_without_audio),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp,
        )

        Text(
            text = stringResource(id = R.string.message_save_without_audio),
            textAlign = TextAlign.Center,
            fontSize = 14.sp,
        )

        Text(
            text = text,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
            color = colorResource(id = R.color.ixdenex_text_color_common_dark_3)
        )

    }
}
