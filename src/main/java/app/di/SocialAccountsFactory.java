package app.di;

import android.content.Context;

import com.ixdenex.android.domain.usecase.social.accounts.AccountsLoader;

import inject.ClassKeyProvider;
import inject.ViewModelKeys;

/**
 * AccountsLoader built by UseCaseModule from the given Android context.
 */
public final class SocialAccountsFactory implements ClassKeyProvider<AccountsLoader> {
  public static AccountsLoader provide(Context context) {
    return ViewModelKeys.checkNotNull(UseCaseModule.Companion.createAccountsLoader(context));
  }
}
