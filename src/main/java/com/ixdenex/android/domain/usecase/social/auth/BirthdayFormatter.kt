package com.ixdenex.android.domain.usecase.social.auth

/**
 * To format birthdays
 */
interface BirthdayFormatter {

    /**
     * Format birthday with the following parameters
     */
    fun formatBirthday(inputYear: String, inputMonth: String, inputDay: String, isUpdating: Boolean) : String
}
