/*
 * Hilt module that builds the set of OkHttp interceptors once, in the singleton component. The set
 * holds a shared timeout interceptor, an HTTP logging interceptor and a network-log interceptor
 * that feeds a Chucker collector. Every injection point of Set<Interceptor> therefore receives the
 * same interceptor instances.
 */
package app.network2

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import app.network.inspector.ChuckerCollector
import app.network.inspector.NetworkLogInterceptor
import network.interceptor.TimeoutInterceptor
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

@Module
@InstallIn(SingletonComponent::class)
abstract class OkHttpConfig {

    companion object InterceptorProvider {
        @Provides
        @Singleton
        fun createInterceptors(@ApplicationContext appContext: Context): Set<Interceptor> {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            return setOf(
                TimeoutInterceptor.interceptor,
                httpLoggingInterceptor.apply {
                    // Level NONE keeps the logging interceptor in the chain but makes it log
                    // nothing.
                    httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                },
                NetworkLogInterceptor.NetworkLogInterceptorBuilder(appContext)
                    .withCollector(ChuckerCollector(appContext, false)).build(),
            )
        }
    }
}
