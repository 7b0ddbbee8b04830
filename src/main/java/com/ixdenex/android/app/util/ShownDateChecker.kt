/*
 * Decides whether something last shown on an ISO date (yyyy-MM-dd) is due again after a week or
 * after a day. Both checks return true for a null or unparseable date, so a missing record always
 * counts as due.
 */
package com.ixdenex.android.app.util

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * Helper to check the difference between the date and now
 */
object ShownDateChecker {
    fun isDueAfterWeek(lastShownDate: String?): Boolean {
        if (lastShownDate == null) {
            return true
        }
        val localDate: LocalDate? = runCatching {
            LocalDate.parse(lastShownDate)
        }.getOrNull()
        if (localDate != null) {
            val lastDate: LocalDateTime =
                localDate.plusDays(7)
                    .atStartOfDay()
            // DAYS.between counts whole days from today to the due midnight. For a show on day D,
            // the week check targets D+7: on D+6 the difference is 1 (false), on D+7 it is 0, and
            // later days are negative (both true).
            val dayDiff = ChronoUnit.DAYS.between(
                LocalDate.now(),
                lastDate
            )
            return dayDiff <= 0
        }
        return true
    }

    fun isDueAfterDay(lastShownDate: String?): Boolean {
        if (lastShownDate == null) {
            return true
        }
        val localDate: LocalDate? = runCatching {
            LocalDate.parse(lastShownDate)
        }.getOrNull()
        if (localDate != null) {
            val lastDate: LocalDateTime =
                localDate.plusDays(1)
                    .atStartOfDay()
            // Same rule with a one-day gap, so the day after the shown date is the first due day.
            val dayDiff = ChronoUnit.DAYS.between(
                LocalDate.now(),
                lastDate
            )
            return dayDiff <= 0
        }
        return true
    }
}
