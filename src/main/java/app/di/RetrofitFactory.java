/*
 * Supplies the Retrofit that RetrofitModule.createPrimaryRetrofit builds from the interceptor set
 * and Gson, and throws if the module returns null.
 */
package app.di;

import com.google.gson.Gson;

import java.util.Set;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;
import retrofit2.Retrofit;

public final class RetrofitFactory implements ClassKeyProvider<Retrofit> {
  public static Retrofit provide(Set<Interceptor> interceptors, Gson gson) {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.INSTANCE.createPrimaryRetrofit(interceptors, gson));
  }
}
