/*
 * Describes one photo or video clip in a project: where it comes from, its remote and on-device
 * addresses, its timing and its transform data. Setters and getters are plain except
 * setAssignedDuration, which clamps a video clip to its actual length and so depends on type and
 * actualDuration being set first. clone builds a new clip field by field. The deprecated JSON
 * constructor makes MOTIF clips that IxdenexProject.normalize later turns into API videos.
 */
package com.ixdenex.android.model;

import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdenexClip implements Serializable, Cloneable {
    static final long serialVersionUID = -9219678514116537170L;
    private float actualDuration;
    /**
     * Time given to the clip in the project; for a VIDEO it never exceeds actualDuration when set
     * through the setter.
     */
    private float assignedDuration;
    /**
     * Transient, so it is not serialized and comes back null after deserialization.
     */
    private transient Rect bounds;
    private String bucketId;
    private String bucketName;
    private float[] legacyMatrix;
    private String localPreviewUrl;
    private String localSanitizedCopyUrl;
    private String localThumbnailUrl;
    private String localUrl;
    private float[] matrix;
    private boolean muted;
    private String name;
    private float redundantY;
    private float scale;
    private Source source;
    /**
     * Start offset inside the clip; normalize converts ratio-based values into this and keeps it
     * within actualDuration.
     */
    private float startTime;
    @Deprecated
    private float startTimeRatio;
    private boolean durationLocked = false;
    private boolean reused = false;
    private String id = null;
    private Type type = null;
    private String originalUrl = null;
    private String originalPreviewUrl = null;
    private String originalThumbnailUrl = null;
    /**
     * Starts empty for a new clip; clone shares this same list instead of copying it.
     */
    private ArrayList<String> slugs = new ArrayList<>();

    public enum Source {
        LOCAL_STORAGE,
        IXDENEX_API,
        FACEBOOK,
        INSTAGRAM
    }

    public enum Type {
        PHOTO,
        VIDEO,
        @Deprecated
        MOTIF
    }

    public IxdenexClip() {
    }

    @Deprecated
    public IxdenexClip(JSONObject object) throws JSONException {
        // getString throws JSONException when any of these four keys is missing, so the object
        // needs all of them.
        this.id = object.getString("id");
        this.originalUrl = object.getString("clip");
        this.originalPreviewUrl = object.getString("preview");
        this.originalThumbnailUrl = object.getString("thumbnail");
        // Marked MOTIF; normalize in IxdenexProject rewrites such clips to VIDEO with source
        // IXDENEX_API.
        this.type = Type.MOTIF;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setRedundantY(float redundantY) {
        this.redundantY = redundantY;
    }

    public void setOriginalPreviewUrl(String originalPreviewUrl) {
        this.originalPreviewUrl = originalPreviewUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setOriginalThumbnailUrl(String originalThumbnailUrl) {
        this.originalThumbnailUrl = originalThumbnailUrl;
    }

    public void setReused(boolean reused) {
        this.reused = reused;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    @Deprecated
    public void setStartTimeRatio(float startTimeRatio) {
        this.startTimeRatio = startTimeRatio;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public IxdenexClip clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // A fresh instance is filled through the setters rather than from super.clone, so every
        // field to be copied must be listed below.
        IxdenexClip ixdenexClip = new IxdenexClip();
        ixdenexClip.setLocalUrl(this.localUrl);
        ixdenexClip.setLocalPreviewUrl(this.localPreviewUrl);
        ixdenexClip.setLocalThumbnailUrl(this.localThumbnailUrl);
        ixdenexClip.setLocalSanitizedCopyUrl(this.localSanitizedCopyUrl);
        ixdenexClip.setOriginalUrl(this.originalUrl);
        ixdenexClip.setOriginalPreviewUrl(this.originalPreviewUrl);
        ixdenexClip.setOriginalThumbnailUrl(this.originalThumbnailUrl);
        ixdenexClip.setName(this.name);
        ixdenexClip.setBucketName(this.bucketName);
        ixdenexClip.setBucketId(this.bucketId);
        ixdenexClip.setId(this.id);
        ixdenexClip.setType(this.type);
        ixdenexClip.setSource(this.source);
        ixdenexClip.setStartTime(this.startTime);
        ixdenexClip.setStartTimeRatio(this.startTimeRatio);
        ixdenexClip.setActualDuration(this.actualDuration);
        // Copied straight into the field so the setter's video clamp cannot change the source's
        // value.
        ixdenexClip.assignedDuration = this.assignedDuration;
        // The matrix arrays, bounds and the slugs list are passed by reference, so the clone and
        // the source share them and changes to their contents show in both.
        ixdenexClip.setMatrix(this.matrix);
        ixdenexClip.setScale(this.scale);
        ixdenexClip.setBounds(this.bounds);
        ixdenexClip.setRedundantY(this.redundantY);
        ixdenexClip.setLegacyMatrix(this.legacyMatrix);
        ixdenexClip.setDurationLocked(this.durationLocked);
        ixdenexClip.setMuted(this.muted);
        ixdenexClip.reused = this.reused;
        ixdenexClip.slugs = this.slugs;
        return ixdenexClip;
    }

    public float getActualDuration() {
        return this.actualDuration;
    }

    public float getAssignedDuration() {
        return this.assignedDuration;
    }

    public String getId() {
        return this.id;
    }

    /** The motif (bucket) the clip was picked from; its tag. */
    public String getBucketName() {
        return this.bucketName;
    }

    public String getLocalUrl() {
        return this.localUrl;
    }

    /** The address of a clip that is not on the device. */
    public String getUrl() {
        return this.originalUrl;
    }

    public ArrayList<String> getSlugs() {
        // Returns the live list, so callers that edit it also change this clip and any clone made
        // from it.
        return this.slugs;
    }

    public Source getSource() {
        return this.source;
    }

    public float getStartTime() {
        return this.startTime;
    }

    @Deprecated
    public float getStartTimeRatio() {
        return this.startTimeRatio;
    }

    public Type getType() {
        return this.type;
    }

    public void setActualDuration(float actualDuration) {
        this.actualDuration = actualDuration;
    }

    /**
     * Call after setType and setActualDuration, because the clamp below reads both. For example, a
     * VIDEO with actual 4000 given 6000 keeps 4000, while a PHOTO keeps 6000.
     */
    public void setAssignedDuration(float assignedDuration) {
        this.assignedDuration = assignedDuration;
        // A video clip cannot be assigned more time than it actually lasts
        if (this.type == Type.VIDEO && this.actualDuration < assignedDuration) {
            this.assignedDuration = this.actualDuration;
        }
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDurationLocked(boolean durationLocked) {
        this.durationLocked = durationLocked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLegacyMatrix(float[] legacyMatrix) {
        this.legacyMatrix = legacyMatrix;
    }

    public void setLocalPreviewUrl(String localPreviewUrl) {
        this.localPreviewUrl = localPreviewUrl;
    }

    public void setLocalSanitizedCopyUrl(String localSanitizedCopyUrl) {
        this.localSanitizedCopyUrl = localSanitizedCopyUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /** The clip's thumbnail: the one made on the device, else the server's. */
    public String getThumbnailUrl() {
        return localThumbnailUrl != null ? localThumbnailUrl : originalThumbnailUrl;
    }

    public void setLocalThumbnailUrl(String localThumbnailUrl) {
        this.localThumbnailUrl = localThumbnailUrl;
    }

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }
}
