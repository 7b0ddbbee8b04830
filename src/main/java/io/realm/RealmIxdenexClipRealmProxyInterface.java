package io.realm;

/**
 * Field accessors of RealmIxdenexClip, as Realm's annotation processor writes them for a model class.
 */
public interface RealmIxdenexClipRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$bucketName();
    void realmSet$bucketName(String bucketName);
    String realmGet$source();
    void realmSet$source(String source);
    String realmGet$type();
    void realmSet$type(String type);
    String realmGet$name();
    void realmSet$name(String name);
    float realmGet$startTime();
    void realmSet$startTime(float startTime);
    float realmGet$startTimeRatio();
    void realmSet$startTimeRatio(float startTimeRatio);
    float realmGet$assignedDuration();
    void realmSet$assignedDuration(float assignedDuration);
    float realmGet$actualDuration();
    void realmSet$actualDuration(float actualDuration);
    RealmList realmGet$matrix();
    void realmSet$matrix(RealmList matrix);
    String realmGet$originalUrl();
    void realmSet$originalUrl(String originalUrl);
    String realmGet$originalPreviewUrl();
    void realmSet$originalPreviewUrl(String originalPreviewUrl);
    String realmGet$originalThumbnailUrl();
    void realmSet$originalThumbnailUrl(String originalThumbnailUrl);
    String realmGet$localUrl();
    void realmSet$localUrl(String localUrl);
    String realmGet$localPreviewUrl();
    void realmSet$localPreviewUrl(String localPreviewUrl);
    String realmGet$localThumbnailUrl();
    void realmSet$localThumbnailUrl(String localThumbnailUrl);
    String realmGet$localSanitizedCopyUrl();
    void realmSet$localSanitizedCopyUrl(String localSanitizedCopyUrl);
    boolean realmGet$reused();
    void realmSet$reused(boolean reused);
    boolean realmGet$muted();
    void realmSet$muted(boolean muted);
    boolean realmGet$durationLocked();
    void realmSet$durationLocked(boolean durationLocked);
}
