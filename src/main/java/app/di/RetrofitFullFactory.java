/*
 * Supplies the Retrofit from RetrofitModule.createCachedRetrofit. Unlike the other Retrofit
 * factories, it also passes an OkHttp Cache, the online and offline cache interceptors and Moshi
 * alongside the interceptor set and Gson. All six arguments are forwarded unchanged, and a null
 * result raises an exception.
 */
package app.di;

import com.google.gson.Gson;
import com.squareup.moshi.Moshi;

import java.util.Set;

import network.interceptor.OfflineCacheInterceptor;
import network.interceptor.OnlineCacheInterceptor;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import okhttp3.Cache;
import okhttp3.Interceptor;
import retrofit2.Retrofit;

public final class RetrofitFullFactory implements ClassKeyProvider<Retrofit> {
  public static Retrofit provide(Set<Interceptor> interceptors,
      OnlineCacheInterceptor onlineCacheInterceptor,
      OfflineCacheInterceptor offlineCacheInterceptor, Gson gson, Cache cache,
      Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.INSTANCE.createCachedRetrofit(interceptors, onlineCacheInterceptor, offlineCacheInterceptor, gson, cache, moshi));
  }
}
