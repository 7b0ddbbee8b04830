/*
 * Supplies the PreferenceStore from UseCaseModule.Factory.providePreferences and throws instead of
 * returning null.
 */
package app.di;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import preferences.PreferenceStore;

public final class PreferencesFactory implements ClassKeyProvider<PreferenceStore> {
  public static PreferenceStore provide() {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.providePreferences());
  }
}
