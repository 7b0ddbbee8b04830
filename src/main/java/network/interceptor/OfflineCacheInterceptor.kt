package network.interceptor

import android.content.Context
import app.cachecontrol.CacheHeaderPolicy
import api.client.NetworkChecker
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import okhttp3.Response
import okhttp3.Interceptor
import java.io.IOException

/**
 * An Interceptor class that, whenever there's no Internet connectivity,
 * only lets a request through when its override cache header policy allows caching
 */
class OfflineCacheInterceptor(
    private val context: Context,
    private val cacheHeaderManager: CacheHeaderPolicy
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = with(chain) {
        // With connectivity the request passes through untouched and no policy lookup is done.
        if (NetworkChecker.isNetworkAvailable(context)) {
            proceed(request())
        } else {
            val request = request()
            val headers = cacheHeaderManager.getOverrideHeader(request.headers)
            // This is a substring match. "public, no-cache, max-age=0" also blocks the request,
            // but a bare "no-cache" does not.
            if (headers == null || headers.second.contains("public, no-cache")) {
                // No matching override header policy is found, or it forbids caching.
                throw NoConnectivityException
            } else {
                // All good, get data from cache
                proceed(request)
            }
        }
    }
}
