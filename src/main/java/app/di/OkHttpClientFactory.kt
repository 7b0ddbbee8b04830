package app.di

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Factory for creating OkHttpClient configurations
 */
object OkHttpClientFactory {

    /**
     * Standard configuration for all clients
     */
    fun createOkHttpClientBuilder(
        interceptors: Set<Interceptor>
    ): OkHttpClient.Builder {
        // Returns a builder rather than a client, so callers can add more interceptors or a cache
        // before build().
        return OkHttpClient.Builder().apply {
            // 30-second timeouts
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)

            interceptors.forEach { addInterceptor(it) }
        }
    }
}
