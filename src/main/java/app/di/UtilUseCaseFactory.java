/*
 * Supplies a DataFetcher of Object that UseCaseModule.Factory.provideAsyncUseCase builds over
 * AppPreferences, and rejects a null result from the module with an exception.
 */
package app.di;

import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.domain.usecase.util.DataFetcher;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class UtilUseCaseFactory implements ClassKeyProvider<DataFetcher<Object>> {
  public static DataFetcher<Object> provide(AppPreferences appPreferences) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideAsyncUseCase(appPreferences));
  }
}
