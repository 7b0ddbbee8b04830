/*
 * Lets a single request change its connect, read and write timeouts through headers. The headers
 * are read once per call and stripped before the request goes on. One shared interceptor instance
 * is exposed through the interceptor property.
 */
package network.interceptor

import okhttp3.Response
import okhttp3.Interceptor
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Specify CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT header values (in milliseconds)
 * to override the default timeout values of the call; the headers are removed from the request
 */
object TimeoutInterceptor {

    private val timeoutInterceptor: Interceptor = Interceptor { chain -> applyTimeouts(chain) }

    val interceptor: Interceptor
        get() = this.timeoutInterceptor

    @Throws(IOException::class)
    private fun applyTimeouts(chain: Interceptor.Chain): Response = with(chain) {
        val request = request()

        // A missing or non-integer value, such as "5s", falls back to the chain's current timeout;
        // "2500" gives 2.5 seconds.
        val connectInterval = request.header("CONNECT_TIMEOUT")?.toIntOrNull() ?: connectTimeoutMillis()
        val readInterval = request.header("READ_TIMEOUT")?.toIntOrNull() ?: readTimeoutMillis()
        val writeInterval = request.header("WRITE_TIMEOUT")?.toIntOrNull() ?: writeTimeoutMillis()

        val builder = request.newBuilder()
        builder.removeHeader("CONNECT_TIMEOUT")
        builder.removeHeader("READ_TIMEOUT")
        builder.removeHeader("WRITE_TIMEOUT")

        // Each with* call returns a chain carrying the new value, so it applies only to this call.
        withConnectTimeout(connectInterval, TimeUnit.MILLISECONDS)
            .withReadTimeout(readInterval, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeInterval, TimeUnit.MILLISECONDS)
            .proceed(builder.build())
    }
}
