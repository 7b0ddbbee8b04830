/*
 * Fixed set of media origins, each with a numeric id, display name and local flag; toMediaSource
 * turns a constant into a MediaSource model object.
 */
package com.ixdenex.android.app.model.factory;

import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;

public enum MediaSourceFactory {
    DEVICE(1, "Camera Roll", true),
    IXDENEX_API(2, "Montage API", false),
    FACEBOOK(3, "Facebook", false),
    INSTAGRAM(4, "Instagram", false);

    public final int id;
    public final boolean local;
    public final String name;

    private MediaSourceFactory(int id, String name, boolean local) {
        this.id = id;
        this.name = name;
        this.local = local;
    }

    /**
     * Builds a new MediaSource on each call, so changing the result never touches the constant;
     * for example DEVICE yields id 1 with local true.
     */
    public MediaSource toMediaSource() {
        MediaSource mediaSource = new MediaSource();
        mediaSource.id = this.id;
        mediaSource.name = this.name;
        mediaSource.local = this.local;
        return mediaSource;
    }
}
