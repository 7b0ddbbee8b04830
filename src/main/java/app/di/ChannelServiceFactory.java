/*
 * Supplies a ShareRequester from UseCaseModule.Factory.provideUpdateNotificationRegistrationId
 * using the AccountActionApi, and rejects a null result with an exception.
 */
package app.di;

import api.endpoints.AccountActionApi;
import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import app.share.ShareRequester;

public final class ChannelServiceFactory implements ClassKeyProvider<ShareRequester> {
  public static ShareRequester provide(AccountActionApi accountActionApi) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideUpdateNotificationRegistrationId(accountActionApi));
  }
}
