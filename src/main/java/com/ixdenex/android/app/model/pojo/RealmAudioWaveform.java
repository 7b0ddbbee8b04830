/*
 * Persists an audio waveform as a Realm object keyed by a string id, holding a frame count, a
 * duration and a list of per-frame gain values; RealmIxdenexMusic links to one through its
 * waveform field. The public getters and setters never touch the fields directly but delegate to
 * the realmGet$/realmSet$ pairs of the proxy interface, which here just read or write the backing
 * fields.
 */
package com.ixdenex.android.app.model.pojo;

import io.realm.RealmAudioWaveformRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmAudioWaveform extends RealmObject implements RealmAudioWaveformRealmProxyInterface{

    @PrimaryKey
    private String id;
    private int numFrames;
    private long duration;
    /**
     * numFrames is stored separately from this list, and no code here keeps the two in step, so a
     * caller that replaces the gains should also set the frame count.
     */
    private RealmList<Integer> frameGains;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RealmAudioWaveform(){}

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public int getNumFrames() {
        return realmGet$numFrames();
    }

    public void setNumFrames(int numFrames) {
        realmSet$numFrames(numFrames);
    }

    public long getDuration() {
        return realmGet$duration();
    }

    public void setDuration(long duration) {
        realmSet$duration(duration);
    }

    public RealmList<Integer> getFrameGains() {
        return realmGet$frameGains();
    }

    public void setFrameGains(RealmList<Integer> frameGains) {
        realmSet$frameGains(frameGains);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public int realmGet$numFrames() {
        return numFrames;
    }

    @Override
    public void realmSet$numFrames(int numFrames) {
        this.numFrames = numFrames;
    }

    @Override
    public long realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    @Override
    public RealmList realmGet$frameGains() {
        return frameGains;
    }

    @Override
    public void realmSet$frameGains(RealmList frameGains) {
        this.frameGains = frameGains;
    }
}
