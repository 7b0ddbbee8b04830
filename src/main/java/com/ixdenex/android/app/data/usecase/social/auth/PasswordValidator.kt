/*
 * Validates one, two or three password strings passed as an array, choosing the rules by array
 * size. Each size calls onStart and then a single error or onComplete carrying the original array.
 * One value is checked against the old pattern. Two values are a new password and its
 * confirmation. Three or more compare the second and third values, then accept the first under
 * either pattern.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import java.util.regex.Pattern

class PasswordValidator(
    private val passwordPattern: Pattern,
    private val oldPasswordPattern: Pattern,
    private val minPasswordLength: Int
) : ValueUseCase<Array<String?>?> {
    override fun execute(
        input: Array<String?>?,
        callback: ValueUseCase.ValueCallback2<Array<String?>?>
    ) {
        callback.onStart()
        // A null array triggers only onStart, with no error or completion afterwards.
        input?.run {
            when (input.size) {
                0 -> callback.onError(PasswordValidationException.InvalidException)
                1 -> {
                    val password = input[0]
                    when {
                        // Length is checked before the pattern, so "abc" with a minimum of 8 gives
                        // TooShortException even if it fits the pattern.
                        password.isNullOrEmpty() || password.length < minPasswordLength -> callback.onError(PasswordValidationException.TooShortException)
                        !oldPasswordPattern.matcher(password).matches() -> callback.onError(PasswordValidationException.InvalidException)
                        else -> callback.onComplete(input)
                    }
                }
                2 -> {
                    val password = input[0]
                    val confirmPassword = input[1]
                    // Checks run in the order length, pattern, equality. Two equal but too-short
                    // values fail as too short, and a mismatch is reported only when both values
                    // are long enough and fit the pattern.
                    when {
                        password.isNullOrEmpty()
                            || confirmPassword.isNullOrEmpty()
                            || password.length < minPasswordLength
                            || confirmPassword.length < minPasswordLength -> callback.onError(PasswordValidationException.TooShortException)
                        !passwordPattern.matcher(password).matches() || !passwordPattern.matcher(confirmPassword).matches() -> callback.onError(
                            PasswordValidationException.InvalidException
                        )
                        confirmPassword != password -> callback.onError(PasswordValidationException.NotMatchException)
                        else -> callback.onComplete(input)
                    }
                }
                else -> {
                    // Elements after the third are ignored.
                    val newPassword = input[0]
                    val password = input[1]
                    val confirmPassword = input[2]
                    // The first value is accepted if it fits either the current or the old password rules.
                    when {
                        // Kotlin's nullable equals treats two nulls as equal, so null second and
                        // third values pass this check and fall through to the checks on the first
                        // value.
                        !confirmPassword.equals(password) -> callback.onError(PasswordValidationException.NotMatchException)
                        !newPassword.isNullOrBlank()
                            && newPassword.length in 8..20
                            && passwordPattern.matcher(newPassword).matches() -> callback.onComplete(input)
                        !newPassword.isNullOrEmpty()
                            && newPassword.length >= minPasswordLength
                            && oldPasswordPattern.matcher(newPassword).matches() -> callback.onComplete(input)
                        else -> callback.onError(PasswordValidationException.IncorrectException)
                    }
                }
            }
        }
    }
}
