/*
 * Supplies a NotificationPermissionChecker that UseCaseModule.Factory.providePushPermissionHelper
 * builds from the Context and PreferenceStore; FeedPushPermissionFactory takes this type as an
 * input, and a null result raises an exception.
 */
package app.di;

import android.content.Context;

import com.ixdenex.android.app.ui.screen.feed.pushpermission.NotificationPermissionChecker;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import preferences.PreferenceStore;

public final class PushPermissionPresenterFactory implements ClassKeyProvider<NotificationPermissionChecker> {
  public static NotificationPermissionChecker provide(Context context,
      PreferenceStore preferenceStore) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.providePushPermissionHelper(context, preferenceStore));
  }
}
