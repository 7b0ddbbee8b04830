package com.ixdenex.android.app.model.social;

/**
 * Hands a request for a network to the client of that network.
 */
public class SocialLoginChain {

    private final SocialLogin[] clients;

    public SocialLoginChain(SocialLogin[] clients) {
        this.clients = clients;
    }

    /** The client of the named network, or null when none handles it. */
    public SocialLogin find(String network) {
        for (SocialLogin client : clients) {
            if (client.getName().equals(network)) {
                return client;
            }
        }
        return null;
    }
}
