package com.ixdenex.android.player.util

import android.content.Context
import com.google.android.exoplayer2.util.Util
import com.ixdenex.android.R

/**
 * The user agent the app's players send with media requests: ExoPlayer's form built from the app
 * name, as the feed players do with R.string.app_name.
 */
fun getUserAgent(context: Context): String =
    Util.getUserAgent(context, context.getString(R.string.app_name))
