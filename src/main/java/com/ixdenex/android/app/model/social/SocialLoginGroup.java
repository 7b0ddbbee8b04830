package com.ixdenex.android.app.model.social;

import android.content.Intent;

/**
 * All clients at once: their link status, and the screen's results they wait for.
 */
public class SocialLoginGroup {

    private final SocialLogin[] clients;

    public SocialLoginGroup(SocialLogin[] clients) {
        this.clients = clients;
    }

    /** Loads every client's status; done runs once all have answered. */
    public void loadStatus(final Runnable done) {
        final int[] pending = {clients.length};
        if (pending[0] == 0) {
            done.run();
            return;
        }
        for (SocialLogin client : clients) {
            client.loadStatus(new Runnable() {
                @Override
                public void run() {
                    if (--pending[0] == 0) {
                        done.run();
                    }
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SocialLogin client : clients) {
            client.onActivityResult(requestCode, resultCode, data);
        }
    }
}
