/*
 * Turns a failed call's HTTP status and optional error code into one domain exception. The
 * connection, timeout and JSON error codes win over any status. After them come 401/403, 404, 429
 * and 500 to 505, and the raw error code is the fallback.
 */
package com.ixdenex.android.api.extension

import api.client.HttpStatusCodes

import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.error.TooManyRequestException

/**
 * Assumes the request carried authorization, so a 401 or 403 always becomes
 * SessionExpireException.
 */
fun mapDefaultErrorCode(statusCode: Int, errorCode: Int): BaseDomainException = mapErrorCode(statusCode, errorCode) { true }

fun mapErrorCode(statusCode: Int, errorCode: Int?, hasAuthorizationInRequest: () -> Boolean): BaseDomainException {
    return when {
        errorCode == NoConnectionException.code -> NoConnectionException
        errorCode == ConnectionTimeoutException.code -> ConnectionTimeoutException
        errorCode == JsonFormatException.code -> JsonFormatException
        statusCode == HttpStatusCodes.unauthorized || statusCode == HttpStatusCodes.forbidden -> {
            when {
                // The lambda runs only for 401 or 403, so the header check is skipped for every
                // other status.
                hasAuthorizationInRequest() -> SessionExpireException
                else -> AuthenticationFailException
            }
        }
        statusCode == HttpStatusCodes.notFound -> NotFoundException.Unspecified
        statusCode == HttpStatusCodes.tooManyRequests -> TooManyRequestException
        // The range is inclusive and stops at 505, so a status such as 599 falls through to the
        // error-code branch.
        statusCode in 500..505 -> ServerProblemException
        else -> {
            when (errorCode) {
                // A null code with an unmatched status, for example 400, yields an empty
                // ProblemUnknownException.
                null -> ProblemUnknownException.getEmpty()
                else -> BaseDomainException(errorCode)
            }
        }
    }
}
