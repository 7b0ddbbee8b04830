package app.di;

import com.ixdenex.android.app.util.AppPreferences;

import inject.ClassKeyProvider;
import inject.ViewModelKeys;

/**
 * AppPreferences from UseCaseModule, created with no inputs.
 */
public final class AppUtilsFactory implements ClassKeyProvider<AppPreferences> {
  public static AppPreferences provide() {
    return ViewModelKeys.checkNotNull(UseCaseModule.Companion.createAppPreferences());
  }
}
