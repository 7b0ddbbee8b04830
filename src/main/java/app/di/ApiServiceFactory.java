/*
 * Supplies the LocalDataSource built by DatabaseModule.provideCacheRepo from the Room database and
 * Moshi, and fails with an exception if that method returns null.
 */
package app.di;

import com.ixdenex.android.db.room.IxdenexRoomDatabase;
import com.squareup.moshi.Moshi;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import app.data.store.LocalDataSource;

public final class ApiServiceFactory implements ClassKeyProvider<LocalDataSource> {
  public static LocalDataSource provide(DatabaseModule module, IxdenexRoomDatabase db,
      Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(module.provideCacheRepo(db, moshi));
  }
}
