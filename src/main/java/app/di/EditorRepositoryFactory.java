/*
 * Supplies a DraftRepository that UseCaseModule.Factory.provideEditorRepository builds over the
 * LocalDataSource, and rejects a null result from the module with an exception.
 */
package app.di;

import com.ixdenex.android.editor.domainEditor.DraftRepository;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import app.data.store.LocalDataSource;

public final class EditorRepositoryFactory implements ClassKeyProvider<DraftRepository> {
  public static DraftRepository provide(LocalDataSource localDataSource) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideEditorRepository(localDataSource));
  }
}
