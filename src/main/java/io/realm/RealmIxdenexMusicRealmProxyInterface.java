package io.realm;

import com.ixdenex.android.app.model.pojo.RealmAudioWaveform;

/**
 * Field accessors of RealmIxdenexMusic, as Realm's annotation processor writes them for a model class.
 */
public interface RealmIxdenexMusicRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$trackName();
    void realmSet$trackName(String trackName);
    String realmGet$albumName();
    void realmSet$albumName(String albumName);
    String realmGet$artistName();
    void realmSet$artistName(String artistName);
    String realmGet$previewUrl();
    void realmSet$previewUrl(String previewUrl);
    String realmGet$buyUrl();
    void realmSet$buyUrl(String buyUrl);
    String realmGet$previewLocalUrl();
    void realmSet$previewLocalUrl(String previewLocalUrl);
    int realmGet$rank();
    void realmSet$rank(int rank);
    RealmAudioWaveform realmGet$waveform();
    void realmSet$waveform(RealmAudioWaveform waveform);
    String realmGet$artworkUrl();
    void realmSet$artworkUrl(String artworkUrl);
    long realmGet$startTime();
    void realmSet$startTime(long startTime);
    long realmGet$previewOffset();
    void realmSet$previewOffset(long previewOffset);
    long realmGet$duration();
    void realmSet$duration(long duration);
}
