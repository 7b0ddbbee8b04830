/*
 * Checks a username in a fixed order: null first, then length, then characters. Each failure
 * reports the first rule it breaks through its own UsernameException, and a passing name gets
 * onComplete.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.ixdenex.android.app.data.util.StringChecks
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import java.util.regex.Pattern

class UsernameValidator(
    private val userCharacterPattern: Pattern,
    private val userLengthPattern: Pattern
) : ValueUseCase<String?> {

    override fun execute(username: String?, callback: ValueUseCase.ValueCallback2<String?>) {
        callback.onStart()
        when {
            username == null -> {
                callback.onError(UsernameException.GenericException)
            }
            StringChecks.isNullOrEmpty(username) || !userLengthPattern.matcher(username).matches() -> {
                callback.onError(UsernameException.LengthInvalidException)
            }
            // A name made only of dots and underscores, such as "._._", is rejected even when the
            // character pattern allows every one of its characters.
            !userCharacterPattern.matcher(username).matches() || username.all { it == '.' || it == '_'} -> {
                callback.onError(UsernameException.CharacterInvalidException)
            }
            else -> callback.onComplete()
        }
    }
}
