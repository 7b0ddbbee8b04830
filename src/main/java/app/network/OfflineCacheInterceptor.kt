/*
 * OkHttp interceptor that passes every request on unchanged and, when the network is reachable,
 * logs responses answered only from the cache.
 */
package app.network

import android.content.Context
import api.client.NetworkChecker
import java.io.IOException
import logging.Logger
import okhttp3.Interceptor
import okhttp3.Response

class OfflineCacheInterceptor(private val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Network availability only decides whether the cache-hit check runs; both branches
        // proceed with the same request.
        return if (NetworkChecker.isNetworkAvailable(context)) {
            chain.proceed(request)
                .also {
                    // served from cache without a network round trip
                    if (it.cacheResponse != null && it.networkResponse == null) {
                        Logger.e("Cache Hit : ${it.request.url}")
                    }
                }
        } else {
            chain.proceed(request)
        }
    }
}
