/*
 * Serializable holder for a banner's image and video strings, set and read through plain
 * accessors; FeaturedSong embeds one, so it must stay Serializable for a song to serialize.
 */
package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;

public final class Banner implements Serializable {
    private String image;
    private String video;

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setVideo(String video) {
        this.video = video;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getVideo() {
        return this.video;
    }
}
