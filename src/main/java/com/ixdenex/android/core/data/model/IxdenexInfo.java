/*
 * Gson model of one video with its author, comment and like counts, and privacy and like flags.
 * The nested Data holds audio details and dimensions. JSON keys match field names except
 * is_private and is_liked.
 */
package com.ixdenex.android.core.data.model;

import com.google.gson.annotations.SerializedName;

public class IxdenexInfo extends CommonVideoInfo {

    public String created;
    public String image;
    public User user;
    public int comments;
    public int likes;
    public Data data;
    @SerializedName("is_private")
    public boolean privacy;
    @SerializedName("is_liked")
    public boolean liked;

    public class Audio {
        public String title;
        public String artist;
        public String album;
        public String id;
    }

    public class Dimensions {
        public int width;
        public int height;
    }

    /**
     * Groups the optional audio and dimensions objects; either stays null when the JSON omits it.
     */
    public class Data {
        public Audio audio;
        public Dimensions dimensions;
    }

}
