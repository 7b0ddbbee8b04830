package com.ixdenex.android.social;

import com.ixdenex.android.domain.entity.social.accounts.SocialAccount;
import com.ixdenex.android.domain.usecase.social.accounts.AccountsLoader;

import java.util.List;

/** The launcher waits for no account: the load is only logged. */
public class SocialMediaCallback implements AccountsLoader.AccountsListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onAccountsLoaded(List<SocialAccount> accounts) {
        timber.log.Timber.d("Social accounts: " + accounts.size());
    }
}
