/*
 * Supplies an EventSource that UseCaseModule.Factory.provideRegistrationValue builds from the
 * Context and PreferenceStore, and turns a null result from the module into an exception.
 */
package app.di;

import android.content.Context;

import com.ixdenex.android.domain.usecase.util.EventSource;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import preferences.PreferenceStore;

public final class StorageUseCaseFactory implements ClassKeyProvider<EventSource> {
  public static EventSource provide(Context context, PreferenceStore preferenceStore) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideRegistrationValue(context, preferenceStore));
  }
}
