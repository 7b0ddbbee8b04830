/*
 * Supplies the Gson instance from ServiceModule's serviceProviders, throwing through Dagger's
 * provides-method check when that returns null.
 */
package app.network2;

import com.google.gson.Gson;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class GsonProvider implements ClassKeyProvider<Gson> {

    public static Gson provideGson() {
        return Preconditions.checkNotNullFromProvides(ServiceModule.serviceProviders.provideGson());
    }
}
