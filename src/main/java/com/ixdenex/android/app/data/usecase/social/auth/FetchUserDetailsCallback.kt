/*
 * Resumes the coroutine suspended on a Graph "/me/" request, turning the profile into an
 * AuthResult for a user who is not logged in and is new. The username is the name with every run
 * of non-ASCII-alphanumerics removed, then lowercased. Email is set when present, and gender, when
 * present, is sent to analytics. Parse errors and failed requests resume the coroutine with domain
 * exceptions.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.domain.usecase.social.auth.AuthResult
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import analytics3.AnalyticsEvents
import org.json.JSONException

internal class FetchUserDetailsCallback(
    private val continuation: Continuation<AuthResult>
) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        try {
            // A missing body means the request failed, so it is raised as NPE to reach the handler
            // that inspects response.error.
            val responseObject = response.jsonObject ?: throw NullPointerException("response body missing")
            // For example "A.B C-1" becomes "ABC1" and then "abc1"; a name with no ASCII letters
            // or digits yields an empty username.
            val fullName = responseObject.getString("name").replace("[^a-zA-Z0-9]+".toRegex(), "")
            continuation.resume(
                AuthResult(
                    loggedIn = false,
                    isNewUser = true,
                    username = fullName.lowercase(Locale.US),
                    email = if (responseObject.has("email")) {
                        responseObject.getString("email")
                    } else {
                        null
                    }
                ).apply {
                    // Runs inside apply, so gender is tracked before the coroutine resumes.
                    if (responseObject.has("gender")) {
                        val gender = responseObject.getString("gender")
                        AnalyticsEvents.trackGender(gender)
                    }
                }
            )
        } catch (ex: JSONException) {
            ex.printStackTrace()
            // Covers a missing "name" and malformed fields.
            continuation.resumeWithException(JsonFormatException)
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
            // Maps the cause of the SDK error: unknown host to no connection, socket timeout to a
            // timeout, and anything else, or no error, to a server problem.
            continuation.resumeWithException(response.error?.let {
                when (it.exception?.cause) {
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    else -> ServerProblemException
                }
            } ?: ServerProblemException)
        }
    }
}
