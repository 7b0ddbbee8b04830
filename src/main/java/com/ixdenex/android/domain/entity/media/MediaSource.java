/*
 * Lists where a media item can come from, each with a numeric id, a display name and whether the
 * source is local.
 */
package com.ixdenex.android.domain.entity.media;

public enum MediaSource {
    DEVICE(1, "Camera Roll", true),
    IXDENEX_API(2, "Ixdenex API", false),
    FACEBOOK(3, "Facebook", false),
    INSTAGRAM(4, "Instagram", false);

    /**
     * Only DEVICE is marked local; the three sources with ids 2 to 4 are remote.
     */
    private final boolean local;

    /**
     * Id of the source
     */
    private final int sourceId;
    /**
     * User friendly name
     */
    private final String sourceName;


    MediaSource(int sourceId, String sourceName, boolean local) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.local = local;
    }

    public final int getSourceId() {
        return sourceId;
    }

    public final String getSourceName() {
        return sourceName;
    }

    public final boolean isLocal() {
        return local;
    }
}
