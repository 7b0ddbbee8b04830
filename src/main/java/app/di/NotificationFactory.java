/*
 * Supplies a GamifyManager that UseCaseModule.Factory.provideContextHelper builds from the
 * Context, and rejects a null result with an exception.
 */
package app.di;

import android.content.Context;

import gamify.GamifyManager;
import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class NotificationFactory implements ClassKeyProvider<GamifyManager> {
  public static GamifyManager provide(Context context) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideContextHelper(context));
  }
}
