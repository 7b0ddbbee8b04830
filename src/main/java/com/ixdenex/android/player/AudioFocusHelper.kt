/*
 * Asks the system AudioManager for lasting music-stream audio focus with no focus-change listener,
 * and logs only when the request is granted.
 */
@file:JvmName("AudioFocusHelper")

package com.ixdenex.android.player

import android.content.Context
import android.media.AudioManager
import logging.Logger

fun Context.requestAudioFocus() {
    val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val result = audio.requestAudioFocus(
        null,
        AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN
    )
    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        Logger.e("Audio focus request granted")
    }
}
