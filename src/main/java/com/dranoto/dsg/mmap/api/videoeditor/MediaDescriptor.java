/*
 * Mutable description of one media clip in an edit: its path and type, its place on the edit
 * timeline, the part of the source it uses, its volume and fades, and arrays of effects, overlays,
 * captions, filters and motion effects. The eight-argument constructor and the chainable setters
 * fill the core fields. The effect arrays other than segEffects, the face, the frame colour and
 * the content type have no setter, so callers assign those public fields directly. MediaRegistry
 * reads motionEffects from an array of these descriptors to compute frame intervals.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class MediaDescriptor {
    private static final String TAG = MediaDescriptor.class.getName();
    public String mediaPath;
    public MediaType type;
    /**
     * Starts as user content with a box aspect ratio unless reassigned.
     */
    public MediaContentType mediaContentType = MediaContentType.MV_MVVE_USER_CONTENT;
    public Interval edlInterval;
    public Interval mediaInterval;
    public int volumeLevel;
    public int fadeInDuration;
    public int fadeOutDuration;
    public EffectsDescriptor[] segEffects;
    public FaceDescriptor faceDesc;
    public EffectsDescriptor[] imageOverlay;
    public EffectsDescriptor[] magicMoments;
    public EffectsDescriptor[] multiSource;
    public MediaAspectRatio outputAspectRatio = MediaAspectRatio.MV_MVVE_ASPECT_RATIO_BOX;
    public int frameColorRGB;
    public EffectsDescriptor[] captionText;
    public EffectsDescriptor[] colorFilter;
    /**
     * getIntervalAt tests each entry's effectInterval, bounds included, against the presentation
     * time and uses the first entry that matches.
     */
    public MotionEffectsDescriptor[] motionEffects;

    public MediaDescriptor() {
    }

    public MediaDescriptor(String mediaPath, MediaType type, Interval edlInterval,
	    Interval mediaInterval, int volumeLevel, int fadeInDuration, int fadeOutDuration,
	    EffectsDescriptor[] segEffects) {
	this.mediaPath = mediaPath;
	this.type = type;
	this.edlInterval = edlInterval;
	this.mediaInterval = mediaInterval;
	this.volumeLevel = volumeLevel;
	this.fadeInDuration = fadeInDuration;
	this.fadeOutDuration = fadeOutDuration;
	this.segEffects = segEffects;
    }

    /**
     * Writes outputAspectRatio; this is the only setter whose name differs from the field it sets.
     */
    public MediaDescriptor setAspectRatio(MediaAspectRatio outputAspectRatio) {
	this.outputAspectRatio = outputAspectRatio;
	return this;
    }

    public MediaDescriptor setEdlInterval(Interval edlInterval) {
	this.edlInterval = edlInterval;
	return this;
    }

    public MediaDescriptor setFadeInDuration(int fadeInDuration) {
	this.fadeInDuration = fadeInDuration;
	return this;
    }

    public MediaDescriptor setFadeOutDuration(int fadeOutDuration) {
	this.fadeOutDuration = fadeOutDuration;
	return this;
    }

    public MediaDescriptor setMediaInterval(Interval mediaInterval) {
	this.mediaInterval = mediaInterval;
	return this;
    }

    public MediaDescriptor setMediaPath(String mediaPath) {
	this.mediaPath = mediaPath;
	return this;
    }

    public MediaDescriptor setSegEffects(EffectsDescriptor[] segEffects) {
	this.segEffects = segEffects;
	return this;
    }

    public MediaDescriptor setType(MediaType type) {
	this.type = type;
	return this;
    }

    public MediaDescriptor setVolumeLevel(int volumeLevel) {
	this.volumeLevel = volumeLevel;
	return this;
    }

}
