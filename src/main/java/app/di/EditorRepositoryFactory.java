package app.di;

import com.ixdenex.android.editor.domainEditor.DraftRepository;

import inject.ClassKeyProvider;
import inject.ViewModelKeys;
import app.data.store.LocalDataSource;

/**
 * DraftRepository built by UseCaseModule on top of the injected LocalDataSource.
 */
public final class EditorRepositoryFactory implements ClassKeyProvider<DraftRepository> {
  public static DraftRepository provide(LocalDataSource localDataSource) {
    return ViewModelKeys.checkNotNull(UseCaseModule.Companion.createDraftRepository(localDataSource));
  }
}
