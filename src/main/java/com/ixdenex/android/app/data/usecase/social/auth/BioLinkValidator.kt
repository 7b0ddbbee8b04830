/*
 * Checks an optional bio link against the injected pattern, calling onStart and then reporting
 * exactly one error or completion.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.ixdenex.android.domain.error.BioLinkException
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import java.util.regex.Pattern

class BioLinkValidator(private val bioLinkPattern: Pattern) : ValueUseCase<String?> {

    override fun execute(input: String?, callback: ValueUseCase.ValueCallback2<String?>) {
        callback.onStart()
        when {
            input.isNullOrEmpty() -> callback.onError(BioLinkException.EmptyException)
            // matches() needs the whole text to fit the pattern, so a valid link followed by extra
            // text is rejected as InvalidException.
            bioLinkPattern.matcher(input).matches() -> callback.onComplete()
            else -> callback.onError(BioLinkException.InvalidException)
        }
    }
}
