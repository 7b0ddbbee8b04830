package app.di;

import android.content.Context;

import gamify.GamifyManager;
import inject.ClassKeyProvider;
import inject.ViewModelKeys;

/**
 * GamifyManager from UseCaseModule for the given context.
 */
public final class NotificationFactory implements ClassKeyProvider<GamifyManager> {
  public static GamifyManager provide(Context context) {
    return ViewModelKeys.checkNotNull(UseCaseModule.Companion.createGamifyManager(context));
  }
}
