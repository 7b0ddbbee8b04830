/*
 * Shows a paged banner carousel in which the settled page plays its video through one shared
 * ExoPlayer, while the other pages show a still image. BannerRow owns the player and the pager
 * state. When the pager settles, it stores the current banner in playingVideoItem, and a second
 * effect reacts by loading that banner's video or pausing the player. Each page's BannerItem
 * crossfades to a VideoPlayer view only when it is the focused banner and has a video. A lifecycle
 * observer pauses and resumes playback with the host and releases the player on disposal, and
 * clicks send an analytics event before forwarding the deeplink.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playback

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import analytics.Analytics
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import app.analytics.events.MusicEvent
import logging.Logger
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.ImageOptions

@Composable
fun BannerRow(
  modifier: Modifier = Modifier,
  banners: List<ChannelBanner>,
  onBannerClicked: (String, Int) -> Unit,
) {
  Logger.e("Banners : $banners")
  val context = LocalContext.current
  val lifecycleOwner = LocalLifecycleOwner.current
  // The player is kept across recompositions for as long as the context stays the same; a new
  // context builds a new player, and the DisposableEffect keyed on it then releases the old one.
  val exoPlayer = remember(context) {
    ExoPlayer.Builder(context).build()
  }

  val pagerState = rememberPagerState()

  // The banner whose video should play, paired with the time it was picked; it stays null until
  // the pager settles on a page of a non-empty list.
  var playingVideoItem: CurrentChannelBanner? by remember {
    mutableStateOf(null)
  }

  // Reruns when the page, pagerState.targetPage or the list changes; a banner is picked only when
  // currentPage equals pagerState.targetPage, and an empty list is never indexed.
  LaunchedEffect(key1 = pagerState.currentPage, pagerState.targetPage, banners) {
    if (banners.isNotEmpty() && pagerState.currentPage == pagerState.targetPage) {
      // Stopping here halts the previous banner's video as soon as the pager settles, before the
      // effect below loads the next one.
      exoPlayer.stop()
      playingVideoItem = CurrentChannelBanner(
        banners[pagerState.currentPage],
        System.currentTimeMillis()
      )
    }
  }

  // Load the focused banner's video and loop it muted.
  LaunchedEffect(key1 = playingVideoItem) {
    // The URL is null both when nothing is picked and when the picked banner has no video, and
    // either case just pauses the player.
    val url = playingVideoItem?.channelBanner?.videoUrlForRevamp
    if (url != null) {
      exoPlayer.pause()
      exoPlayer.setMediaItem(MediaItem.fromUri(url))
      exoPlayer.prepare()
      exoPlayer.playWhenReady = true
      exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
      exoPlayer.volume = 0f
    } else {
      exoPlayer.pause()
    }
  }


  // Ties playback to the host's lifecycle; events are ignored while no banner is picked.
  DisposableEffect(key1 = exoPlayer) {
    val observer = LifecycleEventObserver { _, event ->
      if (playingVideoItem == null) return@LifecycleEventObserver
      when (event) {
        Lifecycle.Event.ON_RESUME -> {
          exoPlayer.play()
        }
        Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
          exoPlayer.pause()
        }
        else -> Unit
      }
    }

    // Adding an observer to a lifecycle that is already resumed replays the events up to the
    // current state at once, which the null check above ignores if no banner is picked yet.
    lifecycleOwner.lifecycle.addObserver(observer)

    // The observer is removed before release, so no later lifecycle event calls play or pause on a
    // released player.
    onDispose {
      lifecycleOwner.lifecycle.removeObserver(observer)
      exoPlayer.release() // Release the player to free resources.
    }
  }

  Box(
    modifier = modifier,
    contentAlignment = Alignment.Center
  ) {
    // An empty list yields zero pages; an aspect ratio of 3.43 makes a 343 dp wide pager 100 dp
    // tall.
    HorizontalPager(
      count = banners.size,
      state = pagerState,
      modifier = Modifier
        .fillMaxSize()
        .aspectRatio(3.43f)
    ) { page ->
      val item = banners[page]
      // The analytics event is sent on every click, but onBannerClicked runs only when the banner
      // has a deeplink; both report pagerState.currentPage at click time rather than this page's
      // index.
      val onClick : () -> Unit = {
        sendBannerClickEvent(item, pagerState.currentPage)
        item.deeplinkValue?.let { onBannerClicked(it, pagerState.currentPage) }
      }
      // The image URL falls back to the preview URL, and only banners with a video URL receive the
      // shared player.
      BannerItem(
        modifier = Modifier.padding(horizontal = 16.dp)
          .clickable(onClick = onClick),
        thumbnailUrl = item.imageUrlForRevamp ?: item.previewUrlForRevamp,
        isInFocused = item == playingVideoItem?.channelBanner,
        exoPlayer = if (item.videoUrlForRevamp != null) exoPlayer else null
      )
    }
    HorizontalPagerIndicator(
      pagerState = pagerState,
      modifier = Modifier
        .padding(bottom = 10.dp)
        .align(Alignment.BottomCenter),
      activeColor = Color.White,
      inactiveColor = SelectMusicColors.inactiveGrey.copy(alpha = 0.5f),
      indicatorWidth = 6.dp,
      indicatorHeight = 6.dp,
      spacing = 4.dp
    )
  }
}

@Composable
private fun BannerItem(
  modifier: Modifier = Modifier,
  thumbnailUrl: String?,
  isInFocused: Boolean,
  exoPlayer: ExoPlayer?,
) {

  Box(
    modifier = modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(10.dp))
      .background(SelectMusicColors.inactiveGrey)
  ) {
    // For example, a focused banner without a video gets a null player and still shows its
    // thumbnail, and a banner with neither a video nor a URL shows a plain grey box.
    Crossfade(targetState = isInFocused) {
      when {
        it && exoPlayer != null -> {
          VideoPlayer(exoPlayer = exoPlayer)
        }
        thumbnailUrl != null -> {
          Thumbnail(url = thumbnailUrl)
        }
        else -> {
          Box(
            modifier = Modifier
              .fillMaxSize()
              .background(SelectMusicColors.inactiveGrey)
          )
        }
      }
    }
  }
}

@Composable
fun Thumbnail(
  modifier: Modifier = Modifier,
  url: String,
  contentScale: ContentScale = ContentScale.Crop,
) {
  GlideImage(
    imageModel = { url },
    modifier = modifier.fillMaxSize(),
    imageOptions = ImageOptions(
      contentScale = contentScale
    )
  )
}

@Composable
private fun VideoPlayer(
  modifier: Modifier = Modifier,
  exoPlayer: ExoPlayer,
) {
  val context = LocalContext.current
  // The view is built once and keeps the first player it was given, even if a later composition
  // passes a different one.
  val playerView = remember {
    PlayerView(context).apply {
      useController = false
      player = exoPlayer
      resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }
  }

  AndroidView(
    factory = { playerView },
    modifier = modifier.fillMaxSize()
  )
}

/**
 * A null banner sends nothing; otherwise the event records the banner's name, its deeplink and the
 * given position.
 */
private fun sendBannerClickEvent(banner: ChannelBanner?, position: Int) {
  if (banner == null)
    return
  Analytics.getEventTrackers().track(
    MusicEvent.DiscoveryEvent.Click(
      bannerName = banner.name,
      deepLink = banner.deeplinkValue,
      position = position
    )
  )
}
