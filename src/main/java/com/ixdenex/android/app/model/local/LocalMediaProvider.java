package com.ixdenex.android.app.model.local;

/** Gives the media interactor the device's media from the store. */
public class LocalMediaProvider {

    private final LocalMediaStore store;

    public LocalMediaProvider(LocalMediaStore store) {
        this.store = store;
    }
}
