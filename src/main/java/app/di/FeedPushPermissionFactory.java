/*
 * Supplies a NotificationView that UseCaseModule.Factory.provideDeviceUseCase builds from the
 * Context and a NotificationPermissionChecker; a null from the module raises an exception instead
 * of being injected.
 */
package app.di;

import android.content.Context;

import com.ixdenex.android.app.ui.screen.feed.pushpermission.NotificationPermissionChecker;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import app.notifications.NotificationView;

public final class FeedPushPermissionFactory implements ClassKeyProvider<NotificationView> {
  public static NotificationView provide(Context context,
      NotificationPermissionChecker notificationPermissionChecker) {
    return Preconditions.checkNotNullFromProvides(
        UseCaseModule.Factory.provideDeviceUseCase(context, notificationPermissionChecker));
  }
}
