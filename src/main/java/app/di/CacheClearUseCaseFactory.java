/*
 * Supplies a CompletableTask that UseCaseModule.Factory.provideFileCleanupUseCase builds around
 * the DefaultFileManager, and throws instead of returning null if the module yields none.
 */
package app.di;

import com.ixdenex.android.domain.usecase.util.CompletableTask;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import app.storage.DefaultFileManager;

public final class CacheClearUseCaseFactory implements ClassKeyProvider<CompletableTask> {
  public static CompletableTask provide(DefaultFileManager defaultFileManager) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideFileCleanupUseCase(defaultFileManager));
  }
}
