package app.base;

import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.app.data.user.UserInfoUpdateListener;

import api.client.ApiServices;
import cache.CacheRepository;
import gamify.GamifyManager;
import androidx.work.WorkerFactory;

/**
 * Writes injected values directly into Ixdenex's fields from another package, so those fields must
 * stay public. No value is checked for null before it is stored.
 */
public final class IxdenexFieldSetters {
    public static void setDispatcherProvider(Ixdenex instance, CacheRepository<GamifyManager> gamifyLazy) {
        instance.gamifyLazy = gamifyLazy;
    }

    public static void setTimeProvider(Ixdenex instance, ApiServices serviceLocator) {
        instance.serviceLocator = serviceLocator;
    }

    public static void setUserProvider(Ixdenex instance, CacheRepository<UserInfoUpdateListener> userInfoFacadeLazy) {
        instance.userInfoFacadeLazy = userInfoFacadeLazy;
    }

    public static void setWorkerFactory(Ixdenex instance, WorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }
}
