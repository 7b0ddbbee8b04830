package network.interceptor

import android.content.Context
import app.cachecontrol.CacheHeaderPolicy
import api.client.NetworkChecker
import okhttp3.Response
import okhttp3.Interceptor

/**
 * An Interceptor class to inject our custom cache HTTP headers
 * into the response whenever there's Internet connectivity
 */
class OnlineCacheInterceptor(
    private val context: Context,
    private val cacheHeaderManager: CacheHeaderPolicy
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        with(chain) {
            // Without connectivity nothing is rewritten here; the request goes on as it came.
            if (!NetworkChecker.isNetworkAvailable(context)) {
                proceed(request())
            } else {
                val request = request()
                val headers = cacheHeaderManager.getOverrideHeader(request.headers)
                // The lookup result decides both steps below: rewrite the request's cache control,
                // and add the pair to the response.
                var response = if (headers != null) {
                    // overrides cache control header policies
                    proceed(
                        request.newBuilder()
                            .headers(
                                cacheHeaderManager.applyCacheControl(request.headers, true)
                            )
                            .build()
                    )
                } else {
                    // no override header policy found, use default header policy
                    proceed(request())
                }
                // first is used as the header name and second as its value.
                if (headers != null) {
                    // put the override header on the response
                    val headerName = headers.first
                    val headerValue = headers.second
                    response = response.newBuilder()
                        .addHeader(headerName, headerValue)
                        .build()
                }
                response
            }
        }
}
