package com.ixdenex.android.interactor.social;

import com.ixdenex.android.domain.entity.social.accounts.SocialAccount;
import com.ixdenex.android.domain.usecase.social.accounts.AccountsLoader;
import com.ixdenex.android.social.SocialMediaRegistrar;

import java.util.List;

/** Loads the device's social accounts and registers them with the registrar, then tells the listener. */
public class RegisterSocialMedia {

    private final SocialMediaRegistrar registrar;
    private final AccountsLoader loader;
    private final AccountsLoader.AccountsListener listener;

    public RegisterSocialMedia(SocialMediaRegistrar registrar, AccountsLoader loader, AccountsLoader.AccountsListener listener) {
        this.registrar = registrar;
        this.loader = loader;
        this.listener = listener;
    }

    public void execute() {
        loader.fetchAccounts(new AccountsLoader.AccountsListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onAccountsLoaded(List<SocialAccount> accounts) {
                registrar.register(accounts);
                listener.onAccountsLoaded(accounts);
            }
        });
    }
}
