package app.util2

import java.time.LocalDate
import java.util.Date

/**
 * The date helpers of DateUtils.kt under the DateUtils name that callers use
 * (DateUtils.formatNow(...), also static from Java).
 */
object DateUtils {
    @JvmStatic
    fun formatNow(format: String): String = app.util2.formatNow(format)

    @JvmStatic
    fun formatCurrentTime(format: String): String = app.util2.formatNow(format)

    @JvmStatic
    fun format(format: String): String = app.util2.formatNow(format)

    @JvmStatic
    fun formatCurrentDate(format: String): String = app.util2.formatNow(format)

    /** The current time in milliseconds, as text (as ChallengeUploadRequest stamps its requests). */
    @JvmStatic
    fun generateTimestamp(): String = System.currentTimeMillis().toString()

    @JvmStatic
    fun formatMillis(systemTime: Long, format: String): String = app.util2.formatMillis(systemTime, format)

    @JvmStatic
    fun millisToSeconds(millis: Long): Double = millis.millisToSeconds()

    @JvmStatic
    fun formatSeconds(millis: Long): String = millis.formatSeconds()

    @JvmStatic
    fun absDiffFromNow(lastCalendar: Long): Long = app.util2.absDiffFromNow(lastCalendar)

    @JvmStatic
    fun reformatDateTime(time: String, format: String): String = app.util2.reformatDateTime(time, format)

    @JvmStatic
    fun reformatDate(time: String, format: String): String = app.util2.reformatDateTime(time, format)

    @JvmStatic
    fun parseTimestamp(timestamp: String, format: String): Long = app.util2.parseTimestamp(timestamp, format)

    @JvmStatic
    fun millisAfterDays(days: Int): Long = app.util2.millisAfterDays(days)

    @JvmStatic
    fun defaultMinDate(): LocalDate = app.util2.defaultMinDate()

    /**
     * A past date as shown beside a notification: relative to now ("5 minutes ago", "yesterday"),
     * to the minute; empty for no date.
     */
    @JvmStatic
    fun formatForDisplay(date: Date?): String {
        date ?: return ""
        return android.text.format.DateUtils.getRelativeTimeSpanString(
            date.time,
            System.currentTimeMillis(),
            android.text.format.DateUtils.MINUTE_IN_MILLIS
        ).toString()
    }
}
