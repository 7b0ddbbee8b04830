package com.ixdenex.android.app.ui.screen.selectmusic.global

/**
 * This string, or what [default] gives when it has no value (null or empty), as the song-details
 * mapper reads an entry's optional artist and album-art fields.
 */
internal inline fun String?.value(default: () -> String): String =
    if (isNullOrEmpty()) default() else this
