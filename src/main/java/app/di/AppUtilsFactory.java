/*
 * Supplies the AppPreferences from UseCaseModule.Factory.provideUtilPreferences and rejects a null
 * result with an exception.
 */
package app.di;

import com.ixdenex.android.app.util.AppPreferences;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class AppUtilsFactory implements ClassKeyProvider<AppPreferences> {
  public static AppPreferences provide() {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideUtilPreferences());
  }
}
