/*
 * Supplies the DispatcherProvider returned by CoreModule.provideSessionStore and throws instead of
 * returning null.
 */
package app.di;

import dispatchers.DispatcherProvider;
import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class UserSessionFactory implements ClassKeyProvider<DispatcherProvider> {
  public static DispatcherProvider provide(CoreModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideSessionStore());
  }
}
