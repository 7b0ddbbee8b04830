package com.ixdenex.android.app.model.local;

/** The device's media store, as the media interactor reads it. */
public class LocalMediaStore {
}
