/*
 * Supplies the Retrofit that RetrofitModule.createBasicRetrofit builds from Gson alone, unlike the
 * other Retrofit factories, and throws on null.
 */
package app.di;

import com.google.gson.Gson;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class RetrofitBasicFactory implements ClassKeyProvider<Retrofit> {
  public static Retrofit provide(Gson gson) {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.INSTANCE.createBasicRetrofit(gson));
  }
}
