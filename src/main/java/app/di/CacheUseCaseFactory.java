/*
 * Supplies a CacheSizeSource that UseCaseModule.Factory.provideClearCacheUseCase builds over a
 * CacheSizeControl, and throws if the module returns null instead of an instance.
 */
package app.di;

import com.ixdenex.android.app.data.cache.CacheSizeControl;
import com.ixdenex.android.domain.usecase.util.CacheSizeSource;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class CacheUseCaseFactory implements ClassKeyProvider<CacheSizeSource> {
  public static CacheSizeSource provide(CacheSizeControl cacheSizeControl) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideClearCacheUseCase(cacheSizeControl));
  }
}
