/*
 * Supplies a ShareDispatcher from UseCaseModule.Factory.provideUpdateUserDevice using the
 * AccountActionApi, and rejects a null result with an exception.
 */
package app.di;

import api.endpoints.AccountActionApi;
import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import app.share.ShareDispatcher;

public final class ProfileServiceFactory implements ClassKeyProvider<ShareDispatcher> {
  public static ShareDispatcher provide(AccountActionApi accountActionApi) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideUpdateUserDevice(accountActionApi));
  }
}
