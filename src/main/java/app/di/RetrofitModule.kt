/*
 * Builds the app's four Retrofit clients, each on a fresh OkHttp builder from OkHttpClientFactory
 * with its 30-second timeouts. Two Gson clients target the Instagram and Instagram Graph base URLs
 * and carry the injected interceptor set. The unqualified cached client adds cache interceptors,
 * authenticated headers, the provided OkHttp Cache and a Moshi converter chosen per annotation.
 * The basic client shares the cached client's base URL but has only the authenticated headers.
 * Callers pick a client by its @Named qualifier, so the three constants here must match the names
 * used at injection sites.
 */
package app.di

import api.client.AnnotatedConverterFactory
import api.client.MoshiFormat
import app.network.headers.AuthenticatedHeaders
import android.content.Context
import app.cachecontrol.CacheHeaderPolicy
import app.cachecontrol.CacheHeaderPolicyImpl
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import network.interceptor.OfflineCacheInterceptor
import network.interceptor.OnlineCacheInterceptor
import okhttp3.Cache
import okhttp3.Interceptor
import retrofit2.Retrofit
import specs.ApiSpecsCatalog

/**
 * Retrofit module for creating API clients
 */
@Module
@InstallIn(SingletonComponent::class)
object RetrofitModule {
    /** Qualifiers of the Retrofit clients other than the cached backend one (which is unqualified). */
    const val INSTAGRAM = "instagram"
    const val INSTAGRAM_GRAPH = "instagramGraph"
    const val BASIC = "basic"


    /** The Cache-Control policy both cache interceptors of the cached client apply. */
    @Provides
    @Singleton
    fun provideCacheHeaderPolicy(): CacheHeaderPolicy = CacheHeaderPolicyImpl()

    /**
     * Unscoped, so each injection builds a new interceptor. Both cache interceptors share the
     * singleton CacheHeaderPolicy above.
     */
    @Provides
    fun provideOnlineCacheInterceptor(
        @ApplicationContext context: Context,
        cacheHeaderPolicy: CacheHeaderPolicy
    ): OnlineCacheInterceptor = OnlineCacheInterceptor(context, cacheHeaderPolicy)

    @Provides
    fun provideOfflineCacheInterceptor(
        @ApplicationContext context: Context,
        cacheHeaderPolicy: CacheHeaderPolicy
    ): OfflineCacheInterceptor = OfflineCacheInterceptor(context, cacheHeaderPolicy)

    /**
     * Injected interceptors are added in set iteration order. This client gets no cache and no
     * authenticated headers.
     */
    @Provides
    @Singleton
    @Named(INSTAGRAM)
    fun createPrimaryRetrofit(
        interceptors: Set<@JvmSuppressWildcards Interceptor>,
        gson: Gson
    ): Retrofit {
        val clientSpecs = ApiSpecsCatalog.instagramSpecs()
        val clientBuilder = OkHttpClientFactory.createOkHttpClientBuilder(interceptors)

        return Retrofit.Builder()
            .baseUrl(clientSpecs.environment.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(clientBuilder.build())
            .build()
    }

    /**
     * Built the same way as the INSTAGRAM client; only the base URL, from instagramGraphSpecs,
     * differs.
     */
    @Provides
    @Singleton
    @Named(INSTAGRAM_GRAPH)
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
    @Provides
    @Singleton
    fun createCachedRetrofit(
        interceptors: Set<@JvmSuppressWildcards Interceptor>,
        defaultCacheInterceptor: OnlineCacheInterceptor,
        offlineCacheInterceptor: OfflineCacheInterceptor,
        gson: Gson,
        cache: Cache,
        moshi: Moshi
    ): Retrofit {
        val clientSpecs = ApiSpecsCatalog.commonAuthSpecs()
        // OkHttp runs application interceptors in the order they are added. The injected set runs
        // first, then the online and offline cache interceptors, then AuthenticatedHeaders, so the
        // headers are the last change before the request reaches the cache and the network.
        val clientBuilder = OkHttpClientFactory.createOkHttpClientBuilder(interceptors)
            .addInterceptor(defaultCacheInterceptor)
            .addInterceptor(offlineCacheInterceptor)
            .addInterceptor(AuthenticatedHeaders(
                provider = clientSpecs.provider
            ))
            .cache(cache)

        val converterFactory = AnnotatedConverterFactory(
            mapOf(MoshiFormat::class.java to MoshiConverterFactory.create(moshi))
        )

        // Retrofit consults converter factories in the order they are added, and
        // GsonConverterFactory accepts every type. The annotated Moshi factory must therefore come
        // first, or it would never be reached.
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
    @Provides
    @Singleton
    @Named(BASIC)
    fun createBasicRetrofit(
        gson: Gson
    ): Retrofit {
        val clientSpecs = ApiSpecsCatalog.commonAuthSpecs()
        // emptySet() keeps the injected interceptors off this client. Only AuthenticatedHeaders is
        // added, and there is no cache.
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
