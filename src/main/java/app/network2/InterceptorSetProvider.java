/*
 * Supplies the OkHttp interceptor set that OkHttpConfig's interceptorProvider builds from a
 * Context, and rejects a null result through Dagger's provides-method null check.
 */
package app.network2;

import android.content.Context;

import java.util.Set;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class InterceptorSetProvider implements ClassKeyProvider<Set<Interceptor>> {

    public static Set<Interceptor> provideInterceptors(Context context) {
        return Preconditions.checkNotNullFromProvides(OkHttpConfig.interceptorProvider.provideInterceptors(context));
    }
}
