/*
 * Track metadata read by Gson; only albumUrl is renamed, from album_art_url, and the rest follow
 * the instance's field naming.
 */
package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Audio implements Serializable {

    public String title;
    public String id;
    @SerializedName("album_art_url")
    public String albumUrl;
    public String artist;
    public String album;
    public String deeplink;
}
