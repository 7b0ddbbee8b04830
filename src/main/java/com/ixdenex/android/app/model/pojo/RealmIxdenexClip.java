package com.ixdenex.android.app.model.pojo;

import android.database.Cursor;

import com.ixdenex.android.app.model.helper.RealmIxdenexProjectHelper;

import io.realm.RealmList;
import io.realm.RealmIxdenexClipRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm model for one clip of a project. The public getters and setters go through
 * realmGet$/realmSet$ so that a Realm proxy can take over storage. Renaming a field changes the
 * stored Realm schema.
 */
public class RealmIxdenexClip extends RealmObject implements RealmIxdenexClipRealmProxyInterface {

    @PrimaryKey
    private String id;
    private String bucketName;
    private String source;
    private String type;
    private String name;
    private float startTime;
    /**
     * Removing this field, though deprecated, would change the Realm schema.
     */
    @Deprecated
    private float startTimeRatio;
    private float assignedDuration;
    private float actualDuration;
    private RealmList<Float> matrix;
    private String originalUrl;
    private String originalPreviewUrl;
    private String originalThumbnailUrl;
    private String localUrl;
    private String localPreviewUrl;
    private String localThumbnailUrl;
    private String localSanitizedCopyUrl;
    private boolean reused;
    private boolean muted;
    private boolean durationLocked;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public RealmIxdenexClip(){}

    @Deprecated
    public RealmIxdenexClip(JSONObject object) throws JSONException {
        setId(object.getString("id"));
        setRemoteStandardUrl(object.getString("clip"));
        setRemotePreviewUrl(object.getString("preview"));
        setRemoteThumbnailUrl(object.getString("thumbnail"));
        setType(RealmIxdenexProjectHelper.Type.MOTIF.name());
    }

    @Deprecated
    public RealmIxdenexClip(Cursor cursor, RealmIxdenexProjectHelper.Type type){
        // The cursor must already sit on a row. Column 0 is the id, column 1 is the one path used
        // for the standard, preview and thumbnail URLs alike, and column 2 is the name. The
        // query's projection must keep this column order.
        setId(cursor.getString(0));
        setLocalStandardUrl(cursor.getString(1));
        setLocalPreviewUrl(cursor.getString(1));
        setLocalThumbnailUrl(cursor.getString(1));
        setName(cursor.getString(2));
        setType(type.name());
    }

    public float getActualDuration() {
        return realmGet$actualDuration();
    }

    public void setActualDuration(float actualDuration) {
        realmSet$actualDuration(actualDuration);
    }

    public float getAssignedDuration() {
        return realmGet$assignedDuration();
    }

    /**
     * Set the type and the actual duration before calling this, because the cap reads both as they
     * stand. Example: a VIDEO clip with actual 3.5 and assigned 5.0 stores 3.5. If its actual
     * duration is still the default 0, any positive value is stored as 0. A null or non-VIDEO type
     * is stored uncapped.
     */
    public void setAssignedDuration(float assignedDuration) {
        realmSet$assignedDuration(assignedDuration);
        /**
         * For video clips, the assigned duration is capped
         * at the actual duration.
         */
        if(realmGet$type() != null &&
                realmGet$type().equals(RealmIxdenexProjectHelper.Type.VIDEO.name())){
            // The cap only lowers the value. An assigned duration below the actual one, including
            // a negative one, is kept as given.
            if(realmGet$actualDuration() < assignedDuration) realmSet$assignedDuration(realmGet$actualDuration());
        }
    }

    /**
     * @return Folder name of the bucket the media is stored in.
     */
    public String getBucketName() {
        return realmGet$bucketName();
    }

    /**
     * @param bucketName Folder name of the bucket the media is stored in.
     */
    public void setBucketName(String bucketName) {
        realmSet$bucketName(bucketName);
    }

    /**
     * @return true if the clip's duration is locked.
     */
    public boolean isDurationLocked() {
        // Only a stored flag; setAssignedDuration does not consult it, so callers must check it
        // themselves.
        return realmGet$durationLocked();
    }
    /**
     * @param durationLocked set to true if the duration is
     *                       not supposed to be changed.
     */
    public void setDurationLocked(boolean durationLocked) {
        realmSet$durationLocked(durationLocked);
    }

    /**
     * @return Unique identifier of the IxdenexClip.
     */
    public String getId() {
        return realmGet$id();
    }

    /**
     * @param id Unique identifier of the IxdenexClip.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * @return The local URL for cached preview clip.
     */
    public String getLocalPreviewUrl() {
        return realmGet$localPreviewUrl();
    }

    /**
     * @param localPreviewUrl The new local URL for cached
     *                        preview clip.
     */
    public void setLocalPreviewUrl(String localPreviewUrl) {
        realmSet$localPreviewUrl(localPreviewUrl);
    }

    /**
     * Gets the URL for sanitized copy if it exists and
     * standard URL if the sanitized copy is not set.
     * @return IxdenexClip's sanitized copy if available,
     * or it's standard URL otherwise
     */
    public String getLocalSanitizedCopyOrStandardUrl() {
        // Only null falls back to the standard URL. Any non-null sanitized URL is returned, even
        // an empty one.
        return realmGet$localSanitizedCopyUrl() != null ? realmGet$localSanitizedCopyUrl() : getLocalStandardUrl();
    }

    /**
     * @return IxdenexClip's sanitized copy if available
     */
    public String getLocalSanitizedCopyUrl() {
        return realmGet$localSanitizedCopyUrl();
    }

    /**
     * @param sanitizedCopyUrl IxdenexClip's sanitized copy
     */
    public void setLocalSanitizedCopyUrl(String sanitizedCopyUrl) {
        realmSet$localSanitizedCopyUrl(sanitizedCopyUrl);
    }

    /**
     * Get URL of local clip cache.
     * @return The URL for local clip cache.
     */
    public String getLocalStandardUrl() {
        // The standard local URL is kept in the localUrl field, so the accessor name and field
        // name differ.
        return realmGet$localUrl();
    }

    /**
     * Set URL of local clip cache.
     * @param localStandardUrl The URL for local clip
     *                         cache.
     */
    public void setLocalStandardUrl(String localStandardUrl) {
        realmSet$localUrl(localStandardUrl);
    }

    /**
     * @return The local URL for cached thumbnail clip.
     */
    public String getLocalThumbnailUrl() {
        return realmGet$localThumbnailUrl();
    }

    /**
     * @param localThumbnailUrl The new local URL for cached
     *                          thumbnail clip.
     */
    public void setLocalThumbnailUrl(String localThumbnailUrl) {
        realmSet$localThumbnailUrl(localThumbnailUrl);
    }

    /**
     * @return IxdenexClip's transformation matrix.
     */
    public RealmList<Float> getMatrix() {
        return realmGet$matrix();
    }

    /**
     * @param matrix IxdenexClip's transformation matrix.
     */
    public void setMatrix(RealmList<Float> matrix) {
        realmSet$matrix(matrix);
    }

    /**
     * @return The name of given IxdenexClip.
     */
    public String getName() {
        return realmGet$name();
    }

    /**
     * @param name The name of given IxdenexClip.
     */
    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * @return The original remote preview URL.
     */
    public String getRemotePreviewUrl() {
        return realmGet$originalPreviewUrl();
    }

    /**
     * @param originalPreviewUrl The new remote preview URL.
     */
    public void setRemotePreviewUrl(String originalPreviewUrl) {
        realmSet$originalPreviewUrl(originalPreviewUrl);
    }

    /**
     * @return The original remote URL, or {@literal null} if not set.
     */
    public String getRemoteStandardUrl() {
        // Remote URLs are stored in the original* fields.
        return realmGet$originalUrl();
    }

    /**
     * @param originalUrl The new remote URL.
     */
    public void setRemoteStandardUrl(String originalUrl) {
        realmSet$originalUrl(originalUrl);
    }

    /**
     * @return The original remote thumbnail URL.
     */
    public String getRemoteThumbnailUrl() {
        return realmGet$originalThumbnailUrl();
    }

    /**
     * @param originalThumbnailUrl The new remote thumbnail URL.
     */
    public void setRemoteThumbnailUrl(String originalThumbnailUrl) {
        realmSet$originalThumbnailUrl(originalThumbnailUrl);
    }

    /**
     * Whether the current media is reused.
     * @return true if it's reused.
     */
    public boolean isReused() {
        return realmGet$reused();
    }

    /**
     * Whether the current media is reused.
     * @param reused set as {@code true} if it's reused.
     */
    public void setReused(boolean reused) {
        realmSet$reused(reused);
    }

    /**
     * @return The source of given media.
     */
    public String getSource() {
        return realmGet$source();
    }

    /**
     * @param source The source of the media.
     */
    public void setSource(String source) {
        realmSet$source(source);
    }

    /**
     * Get the start time of given IxdenexClip.
     * @return The starting time of IxdenexClip.
     */
    public float getStartTime() {
        return realmGet$startTime();
    }

    /**
     * Set the start time of given IxdenexClip.
     * @param startTime The starting time of IxdenexClip.
     */
    public void setStartTime(float startTime) {
        realmSet$startTime(startTime);
    }

    /**
     * Get the starting time ratio of given IxdenexClip.
     * @return The starting time ratio.
     * @see #setStartTimeRatio(float)
     */
    @Deprecated
    public float getStartTimeRatio() {
        return realmGet$startTimeRatio();
    }

    /**
     * Set the starting time ratio of given IxdenexClip.
     * @param startTimeRatio The starting time ratio.
     * @see #getStartTimeRatio()
     */
    @Deprecated
    public void setStartTimeRatio(float startTimeRatio) {
        realmSet$startTimeRatio(startTimeRatio);
    }

    /**
     * Stores clip type, which is a string of {@link RealmIxdenexProjectHelper.Type}
     * @return The type of given IxdenexClip.
     */
    public String getType() {
        return realmGet$type();
    }

    /**
     * Stores clip type, which is a string of {@link RealmIxdenexProjectHelper.Type}
     * @param type The type of given IxdenexClip.
     */
    public void setType(String type) {
        // Values are expected to be Type names. setAssignedDuration compares this against
        // VIDEO.name(), so renaming that enum constant leaves stored values unmatched.
        realmSet$type(type);
    }

    /**
     * A marker for whether the given clip should be muted.
     * @return true if the given clip is muted.
     */
    public boolean isMuted() {
        return realmGet$muted();
    }

    /**
     * A marker for whether the given clip should be muted.
     * @param muted set as {@code true} if it's muted.
     */
    public void setMuted(boolean muted) {
        realmSet$muted(muted);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$bucketName() {
        return bucketName;
    }

    @Override
    public void realmSet$bucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public float realmGet$startTime() {
        return startTime;
    }

    @Override
    public void realmSet$startTime(float startTime) {
        this.startTime = startTime;
    }

    @Override
    public float realmGet$startTimeRatio() {
        return startTimeRatio;
    }

    @Override
    public void realmSet$startTimeRatio(float startTimeRatio) {
        this.startTimeRatio = startTimeRatio;
    }

    @Override
    public float realmGet$assignedDuration() {
        return assignedDuration;
    }

    @Override
    public void realmSet$assignedDuration(float assignedDuration) {
        this.assignedDuration = assignedDuration;
    }

    @Override
    public float realmGet$actualDuration() {
        return actualDuration;
    }

    @Override
    public void realmSet$actualDuration(float actualDuration) {
        this.actualDuration = actualDuration;
    }

    @Override
    public RealmList realmGet$matrix() {
        return matrix;
    }

    @Override
    public void realmSet$matrix(RealmList matrix) {
        this.matrix = matrix;
    }

    @Override
    public String realmGet$originalUrl() {
        return originalUrl;
    }

    @Override
    public void realmSet$originalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    @Override
    public String realmGet$originalPreviewUrl() {
        return originalPreviewUrl;
    }

    @Override
    public void realmSet$originalPreviewUrl(String originalPreviewUrl) {
        this.originalPreviewUrl = originalPreviewUrl;
    }

    @Override
    public String realmGet$originalThumbnailUrl() {
        return originalThumbnailUrl;
    }

    @Override
    public void realmSet$originalThumbnailUrl(String originalThumbnailUrl) {
        this.originalThumbnailUrl = originalThumbnailUrl;
    }

    @Override
    public String realmGet$localUrl() {
        return localUrl;
    }

    @Override
    public void realmSet$localUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    @Override
    public String realmGet$localPreviewUrl() {
        return localPreviewUrl;
    }

    @Override
    public void realmSet$localPreviewUrl(String localPreviewUrl) {
        this.localPreviewUrl = localPreviewUrl;
    }

    @Override
    public String realmGet$localThumbnailUrl() {
        return localThumbnailUrl;
    }

    @Override
    public void realmSet$localThumbnailUrl(String localThumbnailUrl) {
        this.localThumbnailUrl = localThumbnailUrl;
    }

    @Override
    public String realmGet$localSanitizedCopyUrl() {
        return localSanitizedCopyUrl;
    }

    @Override
    public void realmSet$localSanitizedCopyUrl(String localSanitizedCopyUrl) {
        this.localSanitizedCopyUrl = localSanitizedCopyUrl;
    }

    @Override
    public boolean realmGet$reused() {
        return reused;
    }

    @Override
    public void realmSet$reused(boolean reused) {
        this.reused = reused;
    }

    @Override
    public boolean realmGet$muted() {
        return muted;
    }

    @Override
    public void realmSet$muted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean realmGet$durationLocked() {
        return durationLocked;
    }

    @Override
    public void realmSet$durationLocked(boolean durationLocked) {
        this.durationLocked = durationLocked;
    }
}
