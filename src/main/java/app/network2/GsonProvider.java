package app.network2;

import com.google.gson.Gson;

import di.ClassKeyProvider;
import di.ViewModelKeys;

public final class GsonProvider implements ClassKeyProvider<Gson> {

    /**
     * Passes the Gson instance from ServiceModule through ViewModelKeys.checkNotNull.
     */
    public static Gson provideGson() {
        return ViewModelKeys.checkNotNull(ServiceModule.serviceProviders.provideGson());
    }
}
