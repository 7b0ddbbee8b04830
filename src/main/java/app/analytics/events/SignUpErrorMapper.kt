/*
 * Maps sign-up errors to fail reasons for analytics, either from a domain exception's code or from
 * a throwable itself, and names a source with a fallback.
 */
package app.analytics.events

import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ServerProblemException

fun BaseDomainException.toSignUpFailReason(): Type.SignUpFailReason? {
    // Any other code yields null, so callers must handle an unmapped failure.
    return when (code) {
        NoConnectionException.code -> Type.SignUpFailReason.NoConnection
        ConnectionTimeoutException.code -> Type.SignUpFailReason.TimeOut
        ServerProblemException.code -> Type.SignUpFailReason.ServerError
        else -> null
    }
}

fun Throwable.throwableToSignUpFailReason(): Type.SignUpFailReason? {
    // The branches compare this throwable by equality with those values, not with is type checks.
    return when (this) {
        NoConnectionException -> Type.SignUpFailReason.NoConnection
        ConnectionTimeoutException -> Type.SignUpFailReason.TimeOut
        ServerProblemException -> Type.SignUpFailReason.ServerError
        else -> null
    }
}

fun Source?.getSourceName(): String {
    return this?.name ?: Source.SignUpEntry.Others.name.orEmpty()
}
