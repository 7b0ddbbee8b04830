/*
 * Holds a music track picked for a project: its catalogue details, its remote and on-device
 * preview addresses, where playback starts in it, its duration and an optional waveform. Objects
 * are built empty and filled through setters, or through the deprecated JSON constructor.
 * IxdenexProject.normalize clears previewLocalUrl when it no longer matches previewUrl.
 */
package com.ixdenex.android.model;

import com.ixdenex.android.app.data.media.audio.metadata.AudioWaveform;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdenexMusic implements Serializable {
    static final long serialVersionUID = 5890852648104975074L;
    private String albumName;
    private String artistName;
    private String artworkUrl;
    @Deprecated
    private String buyUrl;
    private long duration;
    private String id;
    /**
     * On-device copy of the preview; normalize keeps it only when it equals previewUrl or the
     * caller asks to keep it.
     */
    private String previewLocalUrl;
    private String previewUrl;
    private long previewOffset;
    private long startTime = 0;
    private AudioWaveform waveform = null;
    private String trackName = null;
    @Deprecated
    private int rank = 0;

    public IxdenexMusic() {
    }

    @Deprecated
    public IxdenexMusic(JSONObject object) throws JSONException {
        this.id = object.getString("id");
        // isNull is true for an absent key or a JSON null, so previewUrl stays null in those cases
        // instead of getString throwing.
        if (!object.isNull("preview_url")) {
            this.previewUrl = object.getString("preview_url");
        }
        this.artworkUrl = object.getString("artwork_url");
        // buy_url is optional; the remaining keys are read with getString or getInt, which throw
        // JSONException when they are missing.
        if (object.has("buy_url")) {
            this.buyUrl = object.getString("buy_url");
        }
        this.trackName = object.getString("name");
        this.albumName = object.getString("collection");
        this.artistName = object.getString("artist");
        this.rank = object.getInt("rank");
    }

    public String getPreviewLocalUrl() {
        return this.previewLocalUrl;
    }

    public String getPreviewUrl() {
        return this.previewUrl;
    }

    public String getTrackName() {
        return this.trackName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPreviewLocalUrl(String previewLocalUrl) {
        this.previewLocalUrl = previewLocalUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setWaveform(AudioWaveform waveform) {
        this.waveform = waveform;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }
}
