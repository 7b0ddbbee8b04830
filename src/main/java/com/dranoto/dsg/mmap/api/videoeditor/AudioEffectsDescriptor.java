/*
 * Plain holder describing one audio effect for the editor: its type, the output-time interval it
 * covers and its parameter list. Values are set through the constructor or through chainable
 * setters that return this.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class AudioEffectsDescriptor {
    private static final String TAG = AudioEffectsDescriptor.class.getCanonicalName();
    /** the time interval that the audio effect will be played in the output video */
    public Interval edlInterval;
    public AudioEffectType effectType;
    public EffectParam[] paramList;

    public AudioEffectsDescriptor() {

    }

    /**
     * The argument order (type, interval, params) differs from the field order; values are stored
     * as given, arrays included, without copying.
     */
    public AudioEffectsDescriptor(AudioEffectType effectType, Interval edlInterval, EffectParam[] paramList) {
        this.effectType = effectType;
        this.edlInterval = edlInterval;
        this.paramList = paramList;
    }

    public AudioEffectsDescriptor setEdlInterval(Interval edlInterval) {
        this.edlInterval = edlInterval;
        return this;
    }

    public AudioEffectsDescriptor setEffectType(AudioEffectType effectType) {
        this.effectType = effectType;
        return this;
    }

    public AudioEffectsDescriptor setParamList(EffectParam[] paramList) {
        this.paramList = paramList;
        return this;
    }

}
