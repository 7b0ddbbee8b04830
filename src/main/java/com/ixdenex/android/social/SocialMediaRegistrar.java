/*
 * Keeps the accounts last passed to register and builds the accounts loader from the activity's
 * application context.
 */
package com.ixdenex.android.social;

import android.app.Activity;

import app.di.UseCaseModule;
import com.ixdenex.android.domain.entity.social.accounts.SocialAccount;
import com.ixdenex.android.domain.usecase.social.accounts.AccountsLoader;

import java.util.ArrayList;
import java.util.List;

/** The social networks' accounts of this device (Facebook, Instagram, Snapchat, Google), as last loaded. */
public class SocialMediaRegistrar {

    private final Activity activity;
    private final List<SocialAccount> accounts = new ArrayList<>();

    public SocialMediaRegistrar(Activity activity) {
        this.activity = activity;
    }

    public AccountsLoader getAccountProvider() {
        return UseCaseModule.Factory.provideAccountUseCase(activity.getApplicationContext());
    }

    public void register(List<SocialAccount> loaded) {
        // Clearing first makes each call replace the list, so a repeated list is not appended
        // twice and an empty one empties it.
        accounts.clear();
        accounts.addAll(loaded);
    }
}
