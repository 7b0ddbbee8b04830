/*
 * Renders a black playback panel for one selected track: a seek bar with elapsed and total time
 * above a row with close, play/pause, title/artist and a Next button. SelectMusicView owns the
 * player and all UI state. The two private composables only read that state through values or
 * lambdas and report taps and drags back through callbacks. Playback follows a play flag: setting
 * it true loads the track's source and starts a 100 ms polling loop, and setting it false pauses.
 * The source changes, a lifecycle pause and slider drags all drive playback through that same
 * flag.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playback

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixdenex.android.app.data.util.formatMillisAsMinutesSeconds
import com.ixdenex.android.app.ui.screen.editor.ui.ContainedButton
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MarqueeText
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.MusicDiscoveryHomeViewModel
import com.ixdenex.android.app.util.glide.GlideDataUrlModel
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.player.MusicPlayer
import com.ixdenex.android.player.MusicPlayerListener
import com.ixdenex.android.player.createSource
import com.ixdenex.android.player.util.MusicPlayerEvent
import com.ixdenex.android.R
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.delay
import com.google.android.exoplayer2.ExoPlaybackException

/**
 * Stateless row; the caller decides what a play tap does, since only the negated current flag is
 * passed out.
 */
@Composable
private fun SelectedMusicRow(
    modifier: Modifier = Modifier,
    musicItem: MusicUiModel.Normal,
    isPlaying: Boolean = false,
    onPlayChanged: (Boolean) -> Unit,
    onClose: () -> Unit,
    onConfirm: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 8.dp)
            .height(72.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = rememberVectorPainter(image = ImageVector.vectorResource(id = R.drawable.ic_cross_grey)),
            contentDescription = "Close",
            modifier = Modifier
                .padding(end = 12.dp)
                .size(16.dp)
                .clickable { onClose.invoke() }
        )
        Box(modifier = Modifier.size(55.dp), contentAlignment = Alignment.Center) {
            // Local-gallery media is loaded through GlideDataUrlModel from its data URL, and every
            // other source uses the thumbnail URL. A failed load shows a plain gray fill instead
            // of the image.
            GlideImage(
                imageModel = {
                    if (musicItem.media.source == Media.Source.LOCAL_GALLERY)
                        GlideDataUrlModel(musicItem.media.dataUrl)
                    else
                        musicItem.media.thumbnailUrl
                },
                modifier = Modifier
                    .size(52.dp)
                    .clip(CircleShape),
                failure = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.dusty_gray))
                    )
                }
            )
            Image(
                painter = rememberVectorPainter(
                    image = ImageVector.vectorResource(
                        id = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_icon_music_playback_play
                    )
                ),
                contentDescription = "Play-Pause",
                modifier = Modifier.clickable {
                    // The play/pause icon sits on top of the 52 dp thumbnail inside the 55 dp box,
                    // so tapping the artwork toggles playback.
                    onPlayChanged.invoke(!isPlaying)
                },
                colorFilter = ColorFilter.tint(Color.Black)
            )
        }
        // This is the only weighted child in the row, so it takes all the width left after the
        // icon, artwork and button, whatever the weight value.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.1f)
                .padding(10.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // A null name or artist shows as empty text rather than hiding the line.
            MarqueeText(
                text = musicItem.name ?: "",
                style = SelectMusicTextStyles.headlineStyle,
            )
            MarqueeText(
                text = musicItem.media.artistName ?: "",
                color = SelectMusicColors.secondaryBackground,
                style = SelectMusicTextStyles.bodyStyle,
            )
        }
        ContainedButton(modifier = Modifier
            .widthIn(min = 50.dp)
            .height(27.dp),
            label = R.string.label_next,
            color = R.color.white,
            shape = RoundedCornerShape(20),
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
            onClick = {
                onConfirm.invoke()
            })
    }
}

/**
 * Takes time and progress as lambdas so the caller's state is read inside this composable when it
 * recomposes. A drag is reported as a pause, then seeks, then a resume when the drag ends.
 */
@Composable
private fun MusicSlider(modifier: Modifier = Modifier,
                currentTime: () -> String,
                endTime: () -> String,
                progressPercent: () -> Float,
                onSeekPercent: (Float) -> Unit,
                isPlaying: (Boolean) -> Unit,
                isBuffering: Boolean
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(start = 12.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = currentTime.invoke(),
            modifier = Modifier.width(40.dp),
            color = colorResource(id = R.color.dusty_gray),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(R.font.poppins_regular_normal)),
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center
        )
        // While the flag is true, a static 4 dp bar replaces the slider, so no seeking is possible
        // until it turns false.
        Crossfade(
            targetState = isBuffering,
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
        ) { buffering ->
            Box(
                modifier = Modifier.height(50.dp),
                contentAlignment = Alignment.Center
            ) {
                if(buffering) {
                    Box(modifier = Modifier
                        .padding(start = 4.dp, end = 18.dp)
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(colorResource(id = R.color.off_white), RoundedCornerShape(2.dp))
                    )
                } else {
                    // Uses the Slider's default 0..1 range, so progressPercent is a fraction, with
                    // 0.25 meaning a quarter of the track. Each drag step first reports not
                    // playing, then the new fraction; the finish callback reports playing again.
                    Slider(
                        value = progressPercent.invoke(),
                        onValueChange = {
                            isPlaying.invoke(false)
                            onSeekPercent.invoke(it)
                        },
                        onValueChangeFinished = {
                            isPlaying.invoke(true)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 10.dp),
                        colors = SliderDefaults.colors(
                            inactiveTrackColor = colorResource(id = R.color.off_white)
                        )
                    )
                }
            }
        }
        Text(
            text = endTime.invoke(),
            color = colorResource(id = R.color.dusty_gray),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(R.font.poppins_regular_normal)),
            letterSpacing = 0.sp
        )
    }
}

/**
 * The timestamp works as a replay trigger: a new value restarts the current player, while a new
 * musicItem swaps the source through the play effect.
 */
@Composable
fun SelectMusicView(
    modifier: Modifier = Modifier,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    musicItem: MusicUiModel.Normal,    // Model class for music item
    timestamp: Long,
    musicDiscoveryHomeViewModel: MusicDiscoveryHomeViewModel,
    onClose: () -> Unit,
    onConfirm: () -> Unit,

    ) {
    // Starts at 0, so any non-zero timestamp on first composition also causes a restart.
    val clickedTimestamp = remember { mutableStateOf(0L) }
    // Starts true so the panel begins playing as soon as it appears.
    val isPlaying = remember { mutableStateOf(true) }
    // True only in the player's IDLE state; it drives the slider placeholder.
    val isInitiating = remember { mutableStateOf(true) }
    // True only in the WAITING state; it only pauses progress polling, and the slider stays
    // visible.
    val isBuffering = remember { mutableStateOf(true) }
    val progressPercent = remember { mutableStateOf(0f) }
    val formattedCurrentTime = remember { mutableStateOf("0:00") }
    val formattedEndTime = remember { mutableStateOf("0:00") }
    val context = LocalContext.current

    // One player per composition, kept across recompositions and released in the lifecycle
    // effect's dispose.
    val musicPlayer = remember {
        MusicPlayer(context, 2)
    }

    // The listener is attached once for the life of this composition and is not replaced when the
    // track changes.
    LaunchedEffect(key1 = Unit) {
        musicPlayer.setListener(object : MusicPlayerListener {
            override fun onStateChanged(state: MusicPlayerEvent.State) {
                super.onStateChanged(state)
                isInitiating.value = state == MusicPlayerEvent.State.IDLE
                isBuffering.value = state == MusicPlayerEvent.State.WAITING
            }

            override fun onError(media: Media?, error: Throwable) {
                timber.log.Timber.e("Playback error: $error")
                // Only source-type errors with a known media stop playback and hand the media to
                // the view model to fetch details and retry. Other errors are only logged.
                if ((error as ExoPlaybackException).type == ExoPlaybackException.TYPE_SOURCE) {
                    media?.let {
                        musicPlayer.stopPlayback()
                        musicDiscoveryHomeViewModel.getSongDetailsAndRetryPlayback(it)
                    }
                }
            }
        })
    }

    // Compares against the last handled value so the same timestamp never restarts twice.
    LaunchedEffect(key1 = timestamp) {
        if (clickedTimestamp.value != timestamp) {
            musicPlayer.restart()
            clickedTimestamp.value = timestamp
        }
    }

    // Each newly selected track starts playing and shows its own precomputed duration string as
    // the end time.
    LaunchedEffect(key1 = musicItem) {
        isPlaying.value = true
        formattedEndTime.value = musicItem.durationString
    }

    // Re-runs whenever the track or the play flag changes, and Compose cancels the previous run,
    // including its polling loop. A resume calls setSource again rather than resuming a paused
    // player.
    LaunchedEffect(key1 = musicItem, key2 = isPlaying.value) {
        if (isPlaying.value) {
            musicPlayer.setSource(
                musicItem.media.createSource()
            )

        } else {
            musicPlayer.pause()
        }
        // When paused, nothing is polled, so progress and time stay frozen at their last values.
        if (!isPlaying.value) return@LaunchedEffect
        // Tracking position
        delay(100L)
        // Loops until the effect is cancelled; each delay is a suspension point where cancellation
        // takes effect.
        while (true) {
            if (!isBuffering.value) {
                // Fraction of elapsed to total time: 30000 ms of a 120000 ms track gives 0.25. It
                // is skipped while buffering.
                progressPercent.value =
                    musicPlayer.getPosition().toFloat() / musicPlayer.getDuration().toFloat()
                formattedCurrentTime.value =
                    musicPlayer.getPosition().formatMillisAsMinutesSeconds()
            }
            delay(100L)
        }
    }

    // Keyed on the owner, so a new owner removes the old observer and also runs the dispose block
    // below.
    DisposableEffect(key1 = lifecycleOwner, effect = {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Leaving the foreground pauses through the play flag. No event turns it back on,
                // so playback stays paused after returning.
                Lifecycle.Event.ON_PAUSE -> {
                    isPlaying.value = false
                }
                else -> {

                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer = observer)
        onDispose {
            // Stops and releases the player when the panel leaves composition, so the remembered
            // player must not be used afterwards.
            lifecycleOwner.lifecycle.removeObserver(observer = observer)
            musicPlayer.stopPlayback()
            musicPlayer.release()
        }
    })


    // A seek sets the fraction at once and sends the player the duration multiplied by the
    // fraction, truncated to Int; 0.5 of 200000 ms seeks to 100000. The slider placeholder follows
    // isInitiating, not isBuffering.
    Column(
        modifier = modifier
            .background(Color.Black),
        verticalArrangement = Arrangement.Top
    ) {
        // Divider
        Divider(color = colorResource(id = R.color.off_white), thickness = 1.dp)

        // MusicSlider
        MusicSlider(
            currentTime = { formattedCurrentTime.value },
            endTime = { formattedEndTime.value },
            progressPercent = { progressPercent.value },
            onSeekPercent = {
                progressPercent.value = it
                formattedCurrentTime.value =
                    musicPlayer.getPosition().formatMillisAsMinutesSeconds()
                musicPlayer.seekTo((musicPlayer.getDuration() * it).toInt())
            },
            isPlaying = {
                            isPlaying.value = it
            },
            isBuffering = isInitiating.value
        )

        // SelectedMusicRow
        SelectedMusicRow(
            musicItem = musicItem,
            isPlaying = isPlaying.value,
            onPlayChanged = { isPlaying.value = !isPlaying.value },
            onClose = onClose,
            onConfirm = onConfirm
        )
    }
}
