/*
 * Supplies a NamedValueSink of Object that UseCaseModule.Factory.provideSettingsUseCase builds
 * over AppPreferences, and rejects a null result with an exception.
 */
package app.di;

import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.domain.usecase.util.NamedValueSink;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class TaskResultFactory implements ClassKeyProvider<NamedValueSink<Object>> {
  public static NamedValueSink<Object> provide(AppPreferences appPreferences) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideSettingsUseCase(appPreferences));
  }
}
