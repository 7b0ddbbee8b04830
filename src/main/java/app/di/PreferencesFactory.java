package app.di;

import inject.ClassKeyProvider;
import inject.ViewModelKeys;
import prefs.PreferenceStore;

/**
 * PreferenceStore from UseCaseModule, created without any injected dependency.
 */
public final class PreferencesFactory implements ClassKeyProvider<PreferenceStore> {
  public static PreferenceStore provide() {
    return ViewModelKeys.checkNotNull(UseCaseModule.Companion.createPreferenceStore());
  }
}
