/*
 * Turns error codes and throwables into user-facing strings from app resources, using the injected
 * application context. messageForThrowable sends a BaseDomainException through messageForErrorCode
 * by its code. Any other throwable gets a fixed message.
 */
package app.errors

import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

import android.content.Context
import auth.AuthErrorCodes.Companion.isAuthenticationError
import com.ixdenex.android.R
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ServerProblemException

class ErrorMessageMapper @Inject constructor(@ApplicationContext private val context: Context) {

    fun messageForErrorCode(errorCode: Int): String {

        // Branches are checked in order, so an authentication code wins over any later match. An
        // unknown code gets the local-error text plus the code in hex, e.g. 255 shows as 0xff.
        return when {
            errorCode.isAuthenticationError() -> context.getString(R.string.message_not_logged_in_long)
            errorCode == NoConnectionException.code -> context.getString(R.string.message_no_internet)
            errorCode == ConnectionTimeoutException.code -> context.getString(R.string.message_error_download_timeout)
            errorCode == ServerProblemException.code -> context.getString(R.string.message_server_error)
            errorCode == NotFoundException.Unspecified.code -> context.getString(R.string.message_error_no_project)
            else -> """
               ${context.getString(R.string.message_error_local)}

               Error Code: 0x${Integer.toHexString(errorCode)}
            """.trimIndent()
        }
    }

    /**
     * A NoConnectionException that is not a BaseDomainException shows the no-internet text; all
     * other throwables show the server-error text.
     */
    fun messageForThrowable(e: Throwable): String =
        if (e is BaseDomainException) messageForErrorCode(e.code)
        else if (e is NoConnectionException) context.getString(R.string.message_no_internet)
        else context.getString(R.string.message_server_error)
}
