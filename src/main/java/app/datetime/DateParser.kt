package app.datetime

import android.os.Build
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * DateParser is a wrapper class that parses a date-string into a [ZonedDateTime] object.
 */
object DateParser {

    /**
     * Parses the string [s] into a [ZonedDateTime]. Returns null below API 26.
     */
    fun parse(s: String?): ZonedDateTime? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The Z pattern letter needs a numeric offset, so 2020-01-02T03:04:05+0800 parses; any
            // other shape throws DateTimeParseException.
            val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
            return ZonedDateTime.parse(s, timeFormatter)
        }
        return null
    }
}
