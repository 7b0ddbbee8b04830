/*
 * Supplies the Retrofit from RetrofitModule.createSecondaryRetrofit, given the interceptor set and
 * Gson; RetrofitFactory passes the same inputs to createPrimaryRetrofit instead. A null result is
 * rejected.
 */
package app.di;

import com.google.gson.Gson;

import java.util.Set;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;
import retrofit2.Retrofit;

public final class RetrofitCachedFactory implements ClassKeyProvider<Retrofit> {
  public static Retrofit provide(Set<Interceptor> interceptors, Gson gson) {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.INSTANCE.createSecondaryRetrofit(interceptors, gson));
  }
}
