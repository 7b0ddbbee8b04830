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
    override fun a(chain: Interceptor.Chain): Response =
        with(chain) {
            // Without connectivity nothing is rewritten here; the request goes on as it came.
            if (!NetworkChecker.isNetworkAvailable(context)) {
                c(e())
            } else {
                val request = e()
                val headers = cacheHeaderManager.getOverrideHeader(request.f())
                // The lookup result decides both steps below: rewrite the request's cache control,
                // and add the pair to the response.
                var response = if (headers != null) {
                    // overrides cache control header policies
                    c(
                        request.i()
                            .h(
                                cacheHeaderManager.applyCacheControl(request.f(), true)
                            )
                            .b()
                    )
                } else {
                    // no override header policy found, use default header policy
                    c(e())
                }
                // first is used as the header name and second as its value.
                if (headers != null) {
                    // put the override header on the response
                    val headerName = headers.first
                    val headerValue = headers.second
                    response = response.E()
                        .a(headerName, headerValue)
                        .c()
                }
                response
            }
        }
}
