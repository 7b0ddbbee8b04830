/*
 * Supplies the Room database that DatabaseModule.provideDatabase builds from the Context, and
 * throws rather than handing out a null database.
 */
package app.di;

import android.content.Context;

import com.ixdenex.android.db.room.IxdenexRoomDatabase;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class DatabaseFactory implements ClassKeyProvider<IxdenexRoomDatabase> {
  public static IxdenexRoomDatabase provide(DatabaseModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideDatabase(context));
  }
}
