package com.ixdenex.android.app.ui.screen.selectmusic

/** Play or pause the older song-discovery tab's banner video. */
enum class BannerPlaybackAction { Play, Pause }
