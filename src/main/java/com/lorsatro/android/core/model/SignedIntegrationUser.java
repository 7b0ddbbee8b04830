package com.lorsatro.android.core.model;

/**
 * An integration user that carries the app server's signature; it is sent beside the user as
 * "signed_user" when the user is created.
 */
public interface SignedIntegrationUser extends IntegrationUser {
    String getSignature();
}
