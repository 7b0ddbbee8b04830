/*
 * Builds the rows of linked accounts once every client has reported its status, and routes each
 * link, unlink or screen result to the client that handles it. statusGroup runs the status load,
 * chain does the lookup by name, resultGroup takes the results and clients supplies the rows.
 * These four are passed in separately, so each one covers only the clients it was built with.
 */
package com.ixdenex.android.app.model.social;

import android.content.Intent;

import com.ixdenex.android.app.model.pojo.LinkedSocial;
import com.ixdenex.android.app.view.LifecycleComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The linked accounts of the signed-in user: lists every network with whether it is linked, and
 * links or unlinks one through its client.
 */
public class SocialLinkManager implements LifecycleComponent {

    public interface AccountsCallback {
        void onAccountsLoaded(List<LinkedSocial> accounts);
    }

    private final SocialLoginChain chain;
    private final SocialLoginGroup statusGroup;
    private final SocialLoginGroup resultGroup;
    private final SocialLogin[] clients;

    public SocialLinkManager(SocialLoginChain chain, SocialLoginGroup statusGroup, SocialLoginGroup resultGroup,
                             SocialLogin[] clients) {
        this.chain = chain;
        this.statusGroup = statusGroup;
        this.resultGroup = resultGroup;
        this.clients = clients;
    }

    /**
     * callback runs once statusGroup reports that every client is done; the rows follow the order
     * of clients and read isConnected after the load.
     */
    public void loadAccounts(final AccountsCallback callback) {
        statusGroup.loadStatus(new Runnable() {
            @Override
            public void run() {
                List<LinkedSocial> accounts = new ArrayList<>();
                for (SocialLogin client : clients) {
                    LinkedSocial social = new LinkedSocial();
                    social.platformName = client.getName();
                    social.isConnected = client.isConnected();
                    accounts.add(social);
                }
                callback.onAccountsLoaded(accounts);
            }
        });
    }

    public void link(LinkedSocial social) {
        // A name that matches no client does nothing, so no SocialConnectEvent is posted.
        SocialLogin client = chain.find(social.platformName);
        if (client != null) client.link();
    }

    public void unlink(LinkedSocial social) {
        SocialLogin client = chain.find(social.platformName);
        if (client != null) client.unlink();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screen has to pass its results on here, or a Facebook sign-in started by link()
        // never reports back.
        resultGroup.onActivityResult(requestCode, resultCode, data);
    }
}
