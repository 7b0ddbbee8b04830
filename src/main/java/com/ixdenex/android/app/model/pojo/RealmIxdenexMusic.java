/*
 * Persists a music track as a Realm object keyed by a string id: track, album and artist names,
 * remote and local preview URLs, an artwork URL, a start time, preview offset and duration held as
 * longs, and a link to a RealmAudioWaveform. Each public getter and setter delegates to the
 * matching realmGet$/realmSet$ method of the proxy interface, which here only reads or writes the
 * backing field, so logic added to a public accessor is bypassed by code calling the proxy methods
 * directly. No setter validates or caps its value, unlike RealmIxdenexClip.setAssignedDuration.
 */
package com.ixdenex.android.app.model.pojo;

import io.realm.RealmIxdenexMusicRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmIxdenexMusic extends RealmObject implements RealmIxdenexMusicRealmProxyInterface{
    /**
     * As the primary key, each stored track needs a distinct id.
     */
    @PrimaryKey
    private String id;
    private String trackName;
    private String albumName;
    private String artistName;
    private String previewUrl;
    /**
     * Still a stored column; getBuyUrl and setBuyUrl read and write it with no deprecation marker
     * on the accessors.
     */
    @Deprecated
    private String buyUrl;
    private String previewLocalUrl;
    /**
     * Deprecated like buyUrl, yet getRank and setRank remain unmarked and read or write it
     * normally.
     */
    @Deprecated
    private int rank;
    /**
     * A link to another Realm object rather than an embedded value; it stays null until
     * setWaveform is called.
     */
    private RealmAudioWaveform waveform;
    private String artworkUrl;
    /**
     * Stored as a long, unlike the float times in RealmIxdenexClip, so values need converting when
     * the two are mixed.
     */
    private long startTime;
    /**
     * previewOffset and duration share the long type of startTime, so the same conversion applies
     * when they are combined with RealmIxdenexClip's float times.
     */
    private long previewOffset;
    private long duration;

    /**
     * Realm needs this public no-argument constructor to build instances; each field starts at
     * null, zero or false.
     */
    public RealmIxdenexMusic(){}

    public String getAlbumName() {
        return realmGet$albumName();
    }

    public void setAlbumName(String albumName) {
        realmSet$albumName(albumName);
    }

    public String getArtistName() {
        return realmGet$artistName();
    }

    public void setArtistName(String artistName) {
        realmSet$artistName(artistName);
    }

    public String getArtworkUrl() {
        return realmGet$artworkUrl();
    }

    public void setArtworkUrl(String artworkUrl) {
        realmSet$artworkUrl(artworkUrl);
    }

    public String getBuyUrl() {
        return realmGet$buyUrl();
    }

    public void setBuyUrl(String buyUrl) {
        realmSet$buyUrl(buyUrl);
    }

    public long getDuration() {
        return realmGet$duration();
    }

    public void setDuration(long duration) {
        realmSet$duration(duration);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getPreviewLocalUrl() {
        return realmGet$previewLocalUrl();
    }

    public void setPreviewLocalUrl(String previewLocalUrl) {
        realmSet$previewLocalUrl(previewLocalUrl);
    }

    public long getPreviewOffset() {
        return realmGet$previewOffset();
    }

    public void setPreviewOffset(long previewOffset) {
        realmSet$previewOffset(previewOffset);
    }

    public String getPreviewUrl() {
        return realmGet$previewUrl();
    }

    public void setPreviewUrl(String previewUrl) {
        realmSet$previewUrl(previewUrl);
    }

    public int getRank() {
        return realmGet$rank();
    }

    public void setRank(int rank) {
        realmSet$rank(rank);
    }

    public long getStartTime() {
        return realmGet$startTime();
    }

    public void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    public String getTrackName() {
        return realmGet$trackName();
    }

    public void setTrackName(String trackName) {
        realmSet$trackName(trackName);
    }

    public RealmAudioWaveform getWaveform() {
        return realmGet$waveform();
    }

    public void setWaveform(RealmAudioWaveform waveform) {
        realmSet$waveform(waveform);
    }

    /**
     * The realmGet$/realmSet$ methods below implement the proxy interface and are the only place
     * the fields are read or written; the public accessors above go through them.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$trackName() {
        return trackName;
    }

    @Override
    public void realmSet$trackName(String trackName) {
        this.trackName = trackName;
    }

    @Override
    public String realmGet$albumName() {
        return albumName;
    }

    @Override
    public void realmSet$albumName(String albumName) {
        this.albumName = albumName;
    }

    @Override
    public String realmGet$artistName() {
        return artistName;
    }

    @Override
    public void realmSet$artistName(String artistName) {
        this.artistName = artistName;
    }

    @Override
    public String realmGet$previewUrl() {
        return previewUrl;
    }

    @Override
    public void realmSet$previewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @Override
    public String realmGet$buyUrl() {
        return buyUrl;
    }

    @Override
    public void realmSet$buyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    @Override
    public String realmGet$previewLocalUrl() {
        return previewLocalUrl;
    }

    @Override
    public void realmSet$previewLocalUrl(String previewLocalUrl) {
        this.previewLocalUrl = previewLocalUrl;
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    @Override
    public RealmAudioWaveform realmGet$waveform() {
        return waveform;
    }

    @Override
    public void realmSet$waveform(RealmAudioWaveform waveform) {
        this.waveform = waveform;
    }

    @Override
    public String realmGet$artworkUrl() {
        return artworkUrl;
    }

    @Override
    public void realmSet$artworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long realmGet$previewOffset() {
        return previewOffset;
    }

    @Override
    public void realmSet$previewOffset(long previewOffset) {
        this.previewOffset = previewOffset;
    }

    @Override
    public long realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }
}
