/*
 * Read an NLEPlayer's position, taking currentTime as microseconds, and its total length as
 * Duration, returning zero whenever the read throws.
 */
package com.ixdenex.android.editor.ve.editor.player

import com.bytedance.ies.nlemediajava.NLEPlayer
import java.time.Duration

fun NLEPlayer.currentPosition() = runCatching { Duration.ofMillis(currentTime / 1000) }.getOrDefault(Duration.ZERO)

fun NLEPlayer.totalDuration() = runCatching { Duration.ofMillis(duration2.toLong()) }.getOrDefault(Duration.ZERO)
