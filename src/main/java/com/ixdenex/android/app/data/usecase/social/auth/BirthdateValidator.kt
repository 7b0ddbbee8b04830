/*
 * Checks a birth date given as year, month and day strings and returns it as yyyy-MM-dd text, or
 * throws a BirthdateInvalidException subtype. A too-young first entry with the country check
 * enabled stores a flag, and later first-entry calls then fail at once while that flag is set.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.ixdenex.android.app.util.AgeVerifier
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.usecase.social.auth.BirthdayFormatter
import app.config.CountryInfoProviders
import app.util2.DateUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class BirthdateValidator : BirthdayFormatter {
    /**
     * Read once when the validator is built; when false, the stored flag is neither checked nor
     * set.
     */
    private val birthdateCheckEnabled = CountryInfoProviders.create(true).isEnabled

    /**
     * Validate the birth day input submitted by the user. If valid, return formatted string, throws
     * [AccountException.BirthdateInvalidException] otherwise.
     */
    override fun formatBirthday(
        inputYear: String,
        inputMonth: String,
        inputDay: String,
        isUpdating: Boolean
    ): String {
        // Updates skip the stored-flag lock, so an existing account can still change its date
        // after a too-young first entry.
        if (!isUpdating && birthdateCheckEnabled &&
            AppPreferences.getInstance().preferences.getBoolean(
                "pref_invalid_birthdate",
                false
            )
        ) {
            throw AccountException.BirthdateInvalidException.PreviouslyEnteredInvalid
        }
        val date = LocalDate.of(
            inputYear.toIntOrNull()!!,
            inputMonth.toIntOrNull()!!,
            inputDay.toIntOrNull()!!
        )
        // TooOld and InFuture are tested before age, so a future date raises InFuture rather than
        // TooYoung.
        if (date.isBefore(DateUtils.defaultMinDate())) throw
            AccountException.BirthdateInvalidException.TooOld
        if (date.isAfter(LocalDate.now())) throw
            AccountException.BirthdateInvalidException.InFuture
        return if (AgeVerifier.isOldEnough(date)) {
            // Valid birthday
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            date.format(formatter)
        } else {
            // Only a first entry with the check enabled stores the flag; the other cases throw
            // TooYoung with no side effect.
            if (isUpdating || !birthdateCheckEnabled) {
                // Do not save invalid birth date, just throw the error
                throw AccountException.BirthdateInvalidException.TooYoung
            }

            // Save the invalid birth date in preferences
            val editor = AppPreferences.getInstance().newEditor()
                .putBoolean("pref_invalid_birthdate", true)
            editor.apply()

            throw AccountException.BirthdateInvalidException.TooYoung
        }
    }
}
