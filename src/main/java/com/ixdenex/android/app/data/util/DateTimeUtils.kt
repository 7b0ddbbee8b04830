/*
 * Helpers that turn durations, epoch millis and timestamp strings into display text. They cover
 * clock-style "mm:ss" output, UTC formatting and relative labels such as "5m ago". formatTimeAgo
 * takes its "now" text and current time from injected providers, which keeps it independent of
 * Android. formatTimeAgoFromContext builds those providers from a Context, and every relative
 * label is rendered by formatRelativeTime.
 */
package com.ixdenex.android.app.data.util

import android.annotation.SuppressLint
import android.content.Context
import logging.Logger
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Minutes are not wrapped at 60, and values under 10 are zero-padded, so 125 gives "02:05" and
 * 6000 gives "100:00".
 */
fun formatDurationSeconds(durationInSec: Long): String {
    val actualMinutes = durationInSec / 60
    val actualSeconds = durationInSec % 60

    var minutes = "$actualMinutes"
    if (actualMinutes < 10) {
        minutes = "0$minutes"
    }

    var seconds = "$actualSeconds"
    if (actualSeconds < 10) {
        seconds = "0$seconds"
    }

    return "$minutes:$seconds"
}

/**
 * The hours field is dropped when it is zero, while minutes and seconds always take two digits.
 * For example, 3_725_000 ms gives "01:02:05" and 65_000 ms gives "01:05".
 */
fun formatMillisAsElapsed(ms: Long): String {
    val actualSeconds = (ms / 1000) % 60
    val actualMinutes = (ms / 1000 / 60) % 60
    val actualHours = ms / 1000 / 60 / 60
    var seconds = ""
    var minutes = ""
    var hours = ""
    hours = when {
        actualHours > 9 -> "$actualHours:"
        actualHours > 0 -> "0$actualHours:"
        else -> ""
    }
    minutes = when {
        actualMinutes > 9 -> "$actualMinutes:"
        actualMinutes > 0 -> "0$actualMinutes:"
        else -> "00:"
    }
    seconds = when {
        actualSeconds > 9 -> seconds + actualSeconds
        actualSeconds > 0 -> seconds + "0$actualSeconds"
        else -> seconds + "00"
    }

    return "$hours$minutes$seconds"
}

/**
 * Formats the current moment in UTC, using US locale symbols, with the caller's SimpleDateFormat
 * pattern.
 */
fun formatCurrentUtc(
    format: String
): String = SimpleDateFormat(format, Locale.US).run {
    timeZone = TimeZone.getTimeZone("UTC")
    this.format(Date(System.currentTimeMillis()))
}

// Returns a relative label such as "5m ago", or "5m" when isSimple is set.
@SuppressLint("SimpleDateFormat")
fun formatTimeAgo(
    timeStringProvider: TimeStringProvider,
    currentTimeProvider: TimeTextProvider,
    timestamp: String?,
    isSimple: Boolean
): String {
    // A missing timestamp is shown with the same "now" text as one less than a minute old.
    if(timestamp == null) return timeStringProvider.getNowText()

    // Both strings are parsed with this single pattern and timezone, so their difference in millis
    // is consistent. parse throws ParseException on text that does not match.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    val now = formatter.parse(currentTimeProvider.getTimeText()).time

    val createdTime = formatter.parse(timestamp).time

    // Integer division truncates, so a gap of 59 seconds counts as 0 minutes and is shown as
    // "now".
    val minutesAgo = ((now - createdTime) / 1000) / 60

    if (minutesAgo == 0L) {
        return timeStringProvider.getNowText()
    }

    // Each bucket is returned only when the next larger unit is zero. For example, 90 minutes
    // gives hoursAgo 1 and daysAgo 0, so the result is "1h" or "1h ago". A gap of 10 days gives
    // weeksAgo 1, so the result is "1w".
    val hoursAgo = minutesAgo / 60
    if (hoursAgo == 0L)
        return formatRelativeTime(minutesAgo % 60, "m", isSimple)

    val daysAgo = hoursAgo / 24
    if (daysAgo == 0L)
        return formatRelativeTime(hoursAgo % 24, "h", isSimple)

    val weeksAgo = daysAgo / 7
    if (weeksAgo == 0L)
        return formatRelativeTime(daysAgo % 7, "d", isSimple)

    val monthsAgo = weeksAgo / 52
    if (monthsAgo == 0L)
        return formatRelativeTime(weeksAgo % 52, "w", isSimple)

    Logger.error("returning: $monthsAgo")
    return formatRelativeTime(monthsAgo, "y", isSimple)

}

@SuppressLint("SimpleDateFormat")
fun formatTimeAgoFromContext(
    contextRef: WeakReference<Context>,
    timestamp: String?,
    isSimple: Boolean
): String {
    // Throws NullPointerException if the Context has already been cleared from the weak reference.
    val context = contextRef.get()!!
    return formatTimeAgo(JustNowTimeProvider(context), IsoTimestampProvider(), timestamp, isSimple)
}

/**
 * Minutes are not wrapped into hours, so 3_725_000 ms gives "62:05".
 */
fun Long.formatMillisAsMinutesSeconds(): String {
    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(this)
    val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(this) % TimeUnit.MINUTES.toSeconds(1)
    return String.format("%02d:%02d", minutes, seconds)
}

fun formatTimeMillis(systemTime: Long, format: String): String {
    return SimpleDateFormat(format, Locale.US).run {
        timeZone = TimeZone.getTimeZone("UTC")
        this.format(Date(systemTime))
    }
}

/**
 * Parses the text with the given pattern and rewrites it as "yyyy-MM-dd HH:mm:ss". Any parse
 * failure gives an empty string.
 */
fun reformatTime(time: String, format: String): String {
    return try {
        val originalFormat = SimpleDateFormat(format, Locale.US)
        val newFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        newFormat.format(originalFormat.parse(time))
    }catch (e: Exception) {
        ""
    }
}

/**
 * Converts seconds to millis and then formats exactly like formatMillisAsMinutesSeconds, so 125
 * gives "02:05".
 */
fun Long.formatSecondsAsMinutesSeconds(): String {
    val ms = this * 1000
    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(ms)
    val remainingSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(ms) % TimeUnit.MINUTES.toSeconds(1)
    return String.format("%02d:%02d", minutes, remainingSeconds)
}

private fun formatRelativeTime(value: Long, suffix: String, isSimple: Boolean): String = 
    if (isSimple) {
        "$value$suffix"
    } else {
        "$value$suffix ago"
    }
