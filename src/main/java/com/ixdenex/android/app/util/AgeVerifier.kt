/*
 * Returns true when the birth date falls on or before the same calendar day thirteen years ago.
 */
package com.ixdenex.android.app.util

import java.time.LocalDate
import java.time.temporal.ChronoUnit

object AgeVerifier {
    fun isOldEnough(birthDate: LocalDate): Boolean {
        val cutDate = LocalDate.now().minusYears(13).atStartOfDay()
        val age = ChronoUnit.DAYS.between(birthDate, cutDate)
        return age >= 0
    }
}
