/*
 * Lets each request proceed, then clears the saved token and user when the answering host matches
 * and the status is unauthorized. The response is returned unchanged in either case.
 */
package app.service2

import api.client.HttpStatusCodes
import com.ixdenex.android.app.util.UserAuth
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Clears the stored user data if the app's own host answers unauthorized
 */
class SessionResetInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Reads response.request, so after redirects the host tested is the final one, using a
        // case-insensitive substring match.
        val authenticationNeeded = response.request.url.host.contains("example", ignoreCase = true) && response.code == HttpStatusCodes.unauthorized
        if (authenticationNeeded) {
            UserAuth.saveToken(null)
            UserAuth.setUser(null)
        }
        return response
    }
}
