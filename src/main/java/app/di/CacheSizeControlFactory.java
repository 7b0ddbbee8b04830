/*
 * Supplies the CacheSizeControl that UseCaseModule.Factory.provideCacheSizeControl builds from the
 * DefaultFileManager and the PreferenceStore; a null from the module becomes an exception rather
 * than being passed on.
 */
package app.di;

import com.ixdenex.android.app.data.cache.CacheSizeControl;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import preferences.PreferenceStore;
import app.storage.DefaultFileManager;

public final class CacheSizeControlFactory implements ClassKeyProvider<CacheSizeControl> {
  public static CacheSizeControl provide(DefaultFileManager defaultFileManager,
      PreferenceStore preferenceStore) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideCacheSizeControl(defaultFileManager, preferenceStore));
  }
}
