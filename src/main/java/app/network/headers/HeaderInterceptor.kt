/*
 * OkHttp interceptor that rebuilds each request with the headers its subclass returns from
 * headers(), then passes the copy down the chain. headers() is called again for every request, so
 * the values it reads are always current.
 */
package app.network.headers

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

abstract class HeaderInterceptor: Interceptor {

    abstract fun headers() : Map<String, String>

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = chain.request().let { request ->
        request.newBuilder().apply {
            // A request carrying this marker gets no extra headers; only the marker is stripped
            val willIgnoreAuth = request?.header("WILL_IGNORE_AUTHORIZATION")
            // An empty marker value counts as absent, so the request still gets the headers.
            if (willIgnoreAuth == null || willIgnoreAuth.isEmpty()) {
                // addHeader appends rather than replaces, so a name already on the request ends up
                // with two values.
                for ((key, value) in headers()) addHeader(key, value)
            } else {
                removeHeader("WILL_IGNORE_AUTHORIZATION")
            }
        }.build().let { chain.proceed(it) }
    }
}
