package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;

import json.JsonName;

public class Music implements Serializable {
    /**
     * The serial version UID is used by the Serializable interface.
     */
    private static final long serialVersionUID = -4747153047057351234L;

    /**
     * Several JSON keys differ from the fields: name maps to trackName, collection to albumName
     * and artist to artistName.
     */
    @JsonName(value = "id")
    public String id;
    @JsonName(value = "name")
    public String trackName;
    @JsonName(value = "preview_url")
    public String previewUrl;
    @JsonName(value = "album_art_url")
    public String albumArtUrl;
    @JsonName(value = "artwork_url")
    public String artworkUrl;
    /**
     * trackId is a separate field from id.
     */
    @JsonName(value = "track_id")
    public String trackId;
    @JsonName(value = "collection")
    public String albumName;
    @JsonName(value = "artist")
    public String artistName;
}
