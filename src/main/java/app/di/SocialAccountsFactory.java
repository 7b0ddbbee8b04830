/*
 * Supplies an AccountsLoader that UseCaseModule.Factory.provideAccountUseCase builds from the
 * Context, and throws rather than returning null.
 */
package app.di;

import android.content.Context;

import com.ixdenex.android.domain.usecase.social.accounts.AccountsLoader;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class SocialAccountsFactory implements ClassKeyProvider<AccountsLoader> {
  public static AccountsLoader provide(Context context) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideAccountUseCase(context));
  }
}
