/*
 * Serializable model of a featured song read by Gson: artwork_url and preview_url map onto
 * camel-case fields, the other fields use their own names as JSON keys, and the nested Banner
 * travels with it.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field has a plain setter and getter with no checks, so any of them may be null when the
 * JSON lacks the key or a setter was given null.
 */
public final class FeaturedSong implements Serializable {
    private String artist;
    @SerializedName(value = "artwork_url")
    private String artworkUrl;
    /**
     * Serializing a FeaturedSong also serializes this Banner, which is why Banner implements
     * Serializable.
     */
    private Banner banner;
    private String id;
    private String name;
    @SerializedName(value = "preview_url")
    private String previewUrl;
    private String rapper;

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    public final void setBanner(Banner banner) {
        this.banner = banner;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public final void setRapper(String rapper) {
        this.rapper = rapper;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final String getRapper() {
        return this.rapper;
    }

    public final String getArtworkUrl() {
        return this.artworkUrl;
    }

    public final Banner getBanner() {
        return this.banner;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPreviewUrl() {
        return this.previewUrl;
    }
}
