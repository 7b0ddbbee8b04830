/*
 * Builds the OkHttpClient for a Context by delegating to ServiceModule's serviceProviders, and
 * throws through Dagger's provides-method check if that returns null.
 */
package app.network2;

import android.content.Context;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements ClassKeyProvider<OkHttpClient> {

    public static OkHttpClient provideOkHttpClient(Context context) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.serviceProviders.provideOkHttpClient(context));
    }
}
