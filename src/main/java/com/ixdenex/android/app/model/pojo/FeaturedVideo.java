package com.ixdenex.android.app.model.pojo;

import json.JsonName;

public class FeaturedVideo {
    public String id;
    public String caption;
    @JsonName(value = "is_following")
    public boolean isFollowing;
    public String username;
    public String video;
    public String profile;
    /**
     * Kept as a String, separate from the integer width and height.
     */
    @JsonName(value = "aspect_ratio")
    public String aspectRatio;
    public int width;
    public int height;
    @JsonName(value = "song_title")
    public String songTitle;
    @JsonName(value = "artist_name")
    public String artistName;
    public String thumbnail;
    @JsonName(value = "album_art")
    public String albumArt;
    @JsonName(value = "song_deeplink")
    public String songDeepLink;
}
