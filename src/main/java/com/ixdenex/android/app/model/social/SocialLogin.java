package com.ixdenex.android.app.model.social;

import android.content.Intent;

/**
 * One social network a user can link to the account. Results are posted as SocialConnectEvent on
 * the client's event bus.
 */
public interface SocialLogin {

    /** The network's name, as the screens show it. */
    String getName();

    boolean isConnected();

    /** Asks the backend whether the network is linked, then runs done (on the main thread). */
    void loadStatus(Runnable done);

    void link();

    void unlink();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
