package com.ixdenex.android.player.util

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

/** A new ExoPlayer with the default renderers, track selector and load control. */
fun createExoPlayer(context: Context): ExoPlayer = ExoPlayer.Builder(context).build()
