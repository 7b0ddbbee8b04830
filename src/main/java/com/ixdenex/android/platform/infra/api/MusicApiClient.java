/*
 * Builds the music Retrofit service lazily on first use and caches it, so an interceptor counts
 * only if it is added before that first getApi call. The base URL is read again from the API specs
 * on every call.
 */
package com.ixdenex.android.platform.infra.api;

import java.util.ArrayList;
import java.util.List;

import app.di.OkHttpClientFactory;
import app.music.discovery.MusicDiscoveryApi;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import specs.ApiSpecsCatalog;

/**
 * The app's music API (the service the current picker uses) on the app's API host; the request
 * interceptors added before the first call sign its requests.
 */
public class MusicApiClient {

    private final List<Interceptor> interceptors = new ArrayList<>();
    private MusicDiscoveryApi api;

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public HttpUrl getBaseUrl() {
        // HttpUrl.get throws IllegalArgumentException when the configured base URL isn't a valid
        // http or https URL.
        return HttpUrl.get(ApiSpecsCatalog.INSTANCE.commonAuthSpecs().getEnvironment().getBaseUrl());
    }

    /**
     * The method is synchronized so that two first callers build a single service.
     */
    public synchronized MusicDiscoveryApi getApi() {
        if (api == null) {
            OkHttpClient.Builder client = OkHttpClientFactory.INSTANCE.createOkHttpClientBuilder(java.util.Collections.<Interceptor>emptySet());
            // The added interceptors run in the order they were added.
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
            api = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client.build())
                    .build()
                    .create(MusicDiscoveryApi.class);
        }
        return api;
    }
}
