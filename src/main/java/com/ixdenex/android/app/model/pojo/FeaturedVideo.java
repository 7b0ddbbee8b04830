package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

public class FeaturedVideo {
    public String id;
    public String caption;
    @SerializedName(value = "is_following")
    public boolean isFollowing;
    public String username;
    public String video;
    public String profile;
    /**
     * Kept as a String, separate from the integer width and height.
     */
    @SerializedName(value = "aspect_ratio")
    public String aspectRatio;
    public int width;
    public int height;
    @SerializedName(value = "song_title")
    public String songTitle;
    @SerializedName(value = "artist_name")
    public String artistName;
    public String thumbnail;
    @SerializedName(value = "album_art")
    public String albumArt;
    @SerializedName(value = "song_deeplink")
    public String songDeepLink;
}
