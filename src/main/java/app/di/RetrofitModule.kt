package app.di

import api.client.AnnotatedConverterFactory
import api.client.MoshiFormat
import app.network.headers.AuthenticatedHeaders
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import retrofit2.converter.gson.GsonConverterFactory
import moshiconverter.MoshiConverters
import network.interceptor.OfflineCacheInterceptor
import network.interceptor.OnlineCacheInterceptor
import okhttp3.Cache
import okhttp3.Interceptor
import retrofit2.Retrofit
import specs.ApiSpecsCatalog

/**
 * Retrofit module for creating API clients
 */
object RetrofitModule {

    /**
     * Gson-only client for the host given by instagramSpecs.
     */
    fun createPrimaryRetrofit(
        interceptors: Set<@JvmSuppressWildcards Interceptor>,
        gson: Gson
    ): Retrofit {
        val clientSpecs = ApiSpecsCatalog.instagramSpecs()
        // Each factory call starts a new OkHttpClient.Builder, so the clients built here share no
        // connection pool.
        val clientBuilder = OkHttpClientFactory.createOkHttpClientBuilder(interceptors)

        return Retrofit.Builder()
            .baseUrl(clientSpecs.environment.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(clientBuilder.build())
            .build()
    }

    /**
     * Same setup as the primary client, but for the host given by instagramGraphSpecs.
     */
    fun createSecondaryRetrofit(
        interceptors: Set<@JvmSuppressWildcards Interceptor>,
        gson: Gson
    ): Retrofit {
        val clientSpecs = ApiSpecsCatalog.instagramGraphSpecs()
        val clientBuilder = OkHttpClientFactory.createOkHttpClientBuilder(interceptors)

        return Retrofit.Builder()
            .baseUrl(clientSpecs.environment.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(clientBuilder.build())
            .build()
    }

    /**
     * Creates a cached Retrofit client with Moshi adapters
     */
    fun createCachedRetrofit(
        interceptors: Set<@JvmSuppressWildcards Interceptor>,
        defaultCacheInterceptor: OnlineCacheInterceptor,
        offlineCacheInterceptor: OfflineCacheInterceptor,
        gson: Gson,
        cache: Cache,
        moshi: Moshi
    ): Retrofit {
        // One spec supplies both the base URL and the token provider used by AuthenticatedHeaders.
        val clientSpecs = ApiSpecsCatalog.commonAuthSpecs()
        val clientBuilder = OkHttpClientFactory.createOkHttpClientBuilder(interceptors)
            .addInterceptor(defaultCacheInterceptor)
            .addInterceptor(offlineCacheInterceptor)
            .addInterceptor(AuthenticatedHeaders(
                provider = clientSpecs.provider
            ))
            .cache(cache)

        // Only MoshiFormat is mapped to Moshi converters here. The Gson converters are passed to
        // the builder separately.
        val converterFactory = AnnotatedConverterFactory(
            mapOf(MoshiFormat::class.java to MoshiConverters.create(moshi))
        )

        return Retrofit.Builder()
            .baseUrl(clientSpecs.environment.getBaseUrl())
            .addConverterFactory(converterFactory)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(clientBuilder.build())
            .build()
    }

    /**
     * Creates a basic authenticated Retrofit client
     */
    fun createBasicRetrofit(
        gson: Gson
    ): Retrofit {
        // Uses commonAuthSpecs like the cached client, but with no cache and no cache
        // interceptors.
        val clientSpecs = ApiSpecsCatalog.commonAuthSpecs()
        // Passes an empty set, so none of the injected interceptors apply to this client.
        val clientBuilder = OkHttpClientFactory.createOkHttpClientBuilder(emptySet())
            .addInterceptor(AuthenticatedHeaders(
                provider = clientSpecs.provider
            ))

        return Retrofit.Builder()
            .baseUrl(clientSpecs.environment.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(clientBuilder.build())
            .build()
    }
}
