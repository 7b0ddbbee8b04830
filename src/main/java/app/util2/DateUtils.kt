/*
 * Date and time helpers that convert between LocalDate, Date, epoch millis and formatted strings.
 * Parsing and the LocalDate conversion use the device zone or locale, while formatMillis and
 * formatNow always format in UTC with a US locale.
 */
package app.util2

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun LocalDate.toDate(): Date {
    return Date.from(this.atStartOfDay(ZoneId.systemDefault()).toInstant())
}

/**
 * Adds days in the default-zone calendar; negative values go back in time.
 */
fun millisAfterDays(days: Int): Long {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_YEAR, days)
    return calendar.timeInMillis
}

/**
 * Parses with the default locale and returns 0 when the text does not match the pattern.
 */
fun parseTimestamp(timestamp: String, format: String): Long {
    val dateFormatter = SimpleDateFormat(format, Locale.getDefault())
    return try {
        dateFormatter.parse(timestamp).time
    } catch (e: ParseException) {
        e.printStackTrace()
        0
    }
}

/**
 * Returns the absolute distance from now, reading the clock separately for the comparison and the
 * subtraction.
 */
fun absDiffFromNow(lastCalendar: Long): Long {
    return if (Calendar.getInstance().timeInMillis >= lastCalendar)
        Calendar.getInstance().timeInMillis - lastCalendar
    else lastCalendar - Calendar.getInstance().timeInMillis
}

fun defaultMinDate(): LocalDate {
    return LocalDate.of(1900, 1, 1)
}

fun formatNow(format: String): String {
    return formatMillis(System.currentTimeMillis(), format)
}

fun Long.millisToSeconds(): Double {
    return this / 1000.0
}

fun Long.formatSeconds(): String {
    return DecimalFormat("#.##s").format(this / 1000.0)
}

fun formatMillis(systemTime: Long, format: String): String {
    val dateFormatter = SimpleDateFormat(format, Locale.US)
    dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
    return dateFormatter.format(Date(systemTime))
}

/**
 * Parses with the given pattern and always outputs the fixed pattern; any exception returns an
 * empty string instead of throwing.
 */
fun reformatDateTime(time: String, format: String): String {
    return try {
        val dateFormatter = SimpleDateFormat(format, Locale.US)
        val date = dateFormatter.parse(time)
        val reformattedDateFormatter =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        reformattedDateFormatter.format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Expects ISO yyyy-MM-dd text and returns null when the text is empty or unparseable.
 */
fun String.parseLocalDateOrNull(): LocalDate? {
    return if (this.isEmpty()) null else runCatching { LocalDate.parse(this) }.getOrNull()
}
