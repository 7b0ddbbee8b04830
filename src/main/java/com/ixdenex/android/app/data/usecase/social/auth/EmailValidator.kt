/*
 * Validates an email address against a fixed pattern compiled once per instance, calling onStart
 * and then exactly one of onError or onComplete.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import java.util.regex.Pattern

class EmailValidator : ValueUseCase<String?> {

    private val emailPattern: Pattern = Pattern.compile("^[\\w\\.\\+]+@([\\w-]+\\.)+[\\w-]{2,4}$")

    override fun execute(email: String?, callback: ValueUseCase.ValueCallback2<String?>) {
        callback.onStart()
        // Null, empty and whitespace-only input all get the same InvalidException as a malformed
        // address.
        if (email.isNullOrBlank() || !emailPattern.matcher(email).matches()) {
            callback.onError(EmailException.InvalidException)
        } else {
            callback.onComplete()
        }
    }

}
