package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Music implements Serializable {
    /**
     * The serial version UID is used by the Serializable interface.
     */
    private static final long serialVersionUID = -4747153047057351234L;

    /**
     * Several JSON keys differ from the fields: name maps to trackName, collection to albumName
     * and artist to artistName.
     */
    @SerializedName(value = "id")
    public String id;
    @SerializedName(value = "name")
    public String trackName;
    @SerializedName(value = "preview_url")
    public String previewUrl;
    @SerializedName(value = "album_art_url")
    public String albumArtUrl;
    @SerializedName(value = "artwork_url")
    public String artworkUrl;
    /**
     * trackId is a separate field from id.
     */
    @SerializedName(value = "track_id")
    public String trackId;
    @SerializedName(value = "collection")
    public String albumName;
    @SerializedName(value = "artist")
    public String artistName;
}
