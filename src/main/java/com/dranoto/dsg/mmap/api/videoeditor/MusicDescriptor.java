/*
 * Mutable description of one music track in an edit: its source path, the part of the source that
 * plays, its place on the edit timeline, its volume and its fade durations. The constructor and
 * the chainable setters cover these core fields. mediaAnalysisDataPath has no setter and no
 * constructor argument, so callers assign that public field directly.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class MusicDescriptor {
    
    public String mediaPath;
    public Interval mediaInterval;
    public Interval edlInterval;
    public int volumeLevel;
    public int fadeInDuration;
    public int fadeOutDuration;
    
    public String mediaAnalysisDataPath;
    
    public MusicDescriptor() {
        
    }
    
    /**
     * The arguments put mediaInterval before edlInterval, the reverse of MediaDescriptor's
     * constructor. Both are Interval, so swapping them still compiles.
     */
    public MusicDescriptor(String mediaPath, Interval mediaInterval,
        Interval edlInterval, int volumeLevel, int fadeInDuration, int fadeOutDuration) {
        this.mediaPath = mediaPath;
        this.mediaInterval = mediaInterval;
        this.edlInterval = edlInterval;
        this.volumeLevel = volumeLevel;
        this.fadeInDuration = fadeInDuration;
        this.fadeOutDuration = fadeOutDuration;
    }
    
    public MusicDescriptor setEdlInterval(Interval edlInterval) {
        this.edlInterval = edlInterval;
        return this;
    }

    public MusicDescriptor setFadeInDuration(int fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
        return this;
    }

    public MusicDescriptor setFadeOutDuration(int fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
        return this;
    }

    public MusicDescriptor setMediaInterval(Interval mediaInterval) {
        this.mediaInterval = mediaInterval;
        return this;
    }

    public MusicDescriptor setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
        return this;
    }

    public MusicDescriptor setVolumeLevel(int volumeLevel) {
        this.volumeLevel = volumeLevel;
        return this;
    }    
}
