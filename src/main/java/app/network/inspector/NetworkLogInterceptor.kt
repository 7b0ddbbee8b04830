/*
 * Provides an OkHttp interceptor and a builder for it, and neither stores its arguments, so each
 * request goes on unchanged through chain.proceed.
 */
package app.network.inspector

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that passes every request on unchanged.
 */
class NetworkLogInterceptor(
   context: Context,
   collector: Any? = null,
   maxContentLength: Any? = null,
   headersToRedact: Any? = null,
   alwaysReadResponseBody: Any? = null
) : Interceptor {

   class NetworkLogInterceptorBuilder(private val context: Context) {

      /**
       * Returns the same builder for chaining and does not keep the collector; build passes only
       * the context, so the other parameters stay null.
       */
      fun withCollector(collector: ChuckerCollector): NetworkLogInterceptorBuilder {
         return this
      }

      fun build(): NetworkLogInterceptor {
         return NetworkLogInterceptor(context)
      }

   }

   override fun intercept(chain: Interceptor.Chain): Response {
      return chain.proceed(chain.request())
   }
}
