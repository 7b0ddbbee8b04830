/*
 * Builds and holds four process-wide Retrofit instances, one per Type, which share a Gson
 * converter and one inspection interceptor but differ in OkHttp client and base URL. init2 must
 * run once, with a Context that can resolve the endpoint strings, before getClient returns
 * anything useful. BASIC and AUTH target the versioned API path and differ only in their first
 * interceptor, ApiInterceptor versus AuthInterceptor. UPLOADER and DOWNLOADER target the bare
 * endpoint with ten-minute timeouts.
 */
package com.ixdenex.android.app.model.factory;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdenex.android.R;

import app.network.inspector.ChuckerCollector;
import app.network.inspector.NetworkLogInterceptor;
import com.chuckerteam.chucker.api.RetentionManager;

import hurlprovider.HurlFactoryProvider;

import hurl.HurlFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitRESTClientFactory {
    public enum Type {
        BASIC, AUTH, UPLOADER, DOWNLOADER
    }

    private static Retrofit basicRetrofit;
    private static Retrofit authRetrofit;
    private static Retrofit uploaderRetrofit;
    private static Retrofit downloaderRetrofit;

    /**
     * Only the state where basicRetrofit and authRetrofit are both null counts as uninitialized.
     * An unknown Type falls back to the BASIC instance. After init2 completes, none of the four
     * fields is null.
     */
    public static Retrofit getClient(Type type) {
        if (basicRetrofit == null && authRetrofit == null) {
            throw new AssertionError("Not yet initialized. Call init() before getInstance()");
        }
        switch (type) {
            case BASIC:
                return basicRetrofit;
            case AUTH:
                return authRetrofit;
            case UPLOADER:
                return uploaderRetrofit;
            case DOWNLOADER:
                return downloaderRetrofit;
            default:
                return basicRetrofit;

        }
    }

    /**
     * Rejects a second call only when all four instances exist. Otherwise it builds every OkHttp
     * client anew but assigns a Retrofit only to fields that are still null, so instances handed
     * out earlier stay in place.
     */
    public static void init2(Context context, Gson gsonParser) {
        if (basicRetrofit != null && authRetrofit != null && uploaderRetrofit != null && downloaderRetrofit != null)
            throw new AssertionError("Already initialized. Call getInstance() to get an instance");

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At Level.NONE this interceptor logs nothing, though it still sits in the chain of three
        // clients.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // One HurlFactory is created here and shared by the ApiInterceptor and the AuthInterceptor
        // below.
        HurlFactory HURLFactory = HurlFactoryProvider.Companion.create(true);
        // The collector and interceptor are built once and added to the API, auth and download
        // clients, so all three feed the same collector with its one-week retention setting.
        ChuckerCollector collector = new ChuckerCollector(context, false, RetentionManager.Period.ONE_WEEK);
        NetworkLogInterceptor chuckerInterceptor = new NetworkLogInterceptor.NetworkLogInterceptorBuilder(context).withCollector(collector).build();

        // OkHttp runs application interceptors in the order they are added, so ApiInterceptor and
        // ContextInterceptor act on a request before the inspector and the logger see it.
        OkHttpClient apiClient = new OkHttpClient.Builder()
                .addInterceptor(new interceptors.ApiInterceptor(HURLFactory))
                .addInterceptor(new interceptors.ContextInterceptor(context))
                .addInterceptor(chuckerInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();

        OkHttpClient apiAuthClient = new OkHttpClient.Builder()
                .addInterceptor(new interceptors.AuthInterceptor(HURLFactory))
                .addInterceptor(new interceptors.ContextInterceptor(context))
                .addInterceptor(chuckerInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();

        // The upload client has no interceptors at all, so uploads bypass ContextInterceptor and
        // the inspector; only its timeouts differ from OkHttp's defaults.
        OkHttpClient mediaUploadClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .build();


        // Same ten-minute timeouts as the upload client, but with the logging, context and
        // inspector interceptors; here the logger comes first, whereas the API clients add it
        // last.
        OkHttpClient mediaDownloadClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new interceptors.ContextInterceptor(context))
                .addInterceptor(chuckerInterceptor)
                .build();

        if (basicRetrofit == null) {
            // Retrofit rejects a base URL whose path does not end in a slash, so one is appended
            // after the version. For example, endpoint api/ plus version v2 gives api/v2/.
            basicRetrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_endpoint) + context.getString(R.string.api_endpoint_version) + "/")
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonParser))
                    .client(apiClient)
                    .build();
        }
        if (authRetrofit == null) {
            authRetrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_endpoint) + context.getString(R.string.api_endpoint_version) + "/")
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonParser))
                    .client(apiAuthClient)
                    .build();
        }
        if (uploaderRetrofit == null) {
            // Uploader and downloader use the endpoint string unchanged, so that resource must
            // itself end in a slash for Retrofit to accept it.
            uploaderRetrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_endpoint))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonParser))
                    .client(mediaUploadClient)
                    .build();
        }
        if (downloaderRetrofit == null) {
            downloaderRetrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_endpoint))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonParser))
                    .client(mediaDownloadClient)
                    .build();
        }
    }
}
