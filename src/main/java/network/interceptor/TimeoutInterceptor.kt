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
        val request = e()

        // Each value must parse as an integer in milliseconds, so "30000" means 30 seconds. A
        // missing or non-numeric value such as "5s" falls back to the chain's current timeout.
        val connectInterval = request.d("CONNECT_TIMEOUT")?.toIntOrNull() ?: i()
        val readInterval = request.d("READ_TIMEOUT")?.toIntOrNull() ?: a()
        val writeInterval = request.d("WRITE_TIMEOUT")?.toIntOrNull() ?: f()

        // The values are read before the headers are removed from the copy, so they are not sent
        // to the server.
        val builder = request.i()
        builder.k("CONNECT_TIMEOUT")
        builder.k("READ_TIMEOUT")
        builder.k("WRITE_TIMEOUT")

        b(connectInterval, TimeUnit.MILLISECONDS)
            .h(readInterval, TimeUnit.MILLISECONDS)
            .d(writeInterval, TimeUnit.MILLISECONDS)
            .c(builder.b())
    }
}
