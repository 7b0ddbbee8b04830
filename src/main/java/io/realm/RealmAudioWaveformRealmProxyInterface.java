package io.realm;

/**
 * Field accessors of RealmAudioWaveform, as Realm's annotation processor writes them for a model class.
 */
public interface RealmAudioWaveformRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    int realmGet$numFrames();
    void realmSet$numFrames(int numFrames);
    long realmGet$duration();
    void realmSet$duration(long duration);
    RealmList realmGet$frameGains();
    void realmSet$frameGains(RealmList frameGains);
}
