package app.di;

import dispatchers.DispatcherProvider;
import inject.ClassKeyProvider;
import inject.ViewModelKeys;

/**
 * Supplies module.provideSessionStore() under the DispatcherProvider type.
 */
public final class UserSessionFactory implements ClassKeyProvider<DispatcherProvider> {
  public static DispatcherProvider provide(CoreModule module) {
    return ViewModelKeys.checkNotNull(module.provideSessionStore());
  }
}
