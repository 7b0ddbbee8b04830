/*
 * An OkHttp interceptor that, while the flag is on, still sends each request but rewrites the real
 * response into an HTTP/2 500.
 */
package app.config

import com.ixdenex.android.app.data.network.WillForceServerDown
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import java.io.IOException

class ForceServerDownInterceptor(private val forceServerDown: WillForceServerDown) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The flag is checked per request, so toggling it affects the next call. The original body
        // and all other headers are kept, and only content-type is set.
        return if (forceServerDown.isEnabled) {
            // Force server 500 internal error
            chain.proceed(chain.request())
                .newBuilder()
                .code(500)
                .protocol(Protocol.HTTP_2)
                .header("content-type", "application/json")
                .build()
        } else {
            chain.proceed(chain.request())
        }
    }
}
