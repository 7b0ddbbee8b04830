/*
 * Serializable description of one media item: identity, name, size, duration, pixel size, source
 * id, several URLs and author. Its type starts UNKNOWN. setMimeType derives the type from the MIME
 * prefix, and setType sets it directly. Whichever of the two runs last decides the type. Apart
 * from setMimeType, each accessor only reads or writes its field.
 */
package com.ixdenex.android.media;

import java.io.Serializable;

public class Media implements Serializable {
    public enum Type {
        UNKNOWN, VIDEO, PHOTO, AUDIO
    }

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = -7712108421279171106L;

    private String id;
    private String name;
    private String bucketName;
    private String collection;
    private long fileSize;
    private String mimeType;
    private long duration;
    private int width;
    private int height;
    /**
     * Stays UNKNOWN until setMimeType recognizes a prefix or setType is called.
     */
    private Type type = Type.UNKNOWN;
    private int sourceId;
    private String dataUrl;
    private String previewUrl;
    private String previewGifUrl;
    private String previewWebpUrl;
    private String thumbnailUrl;
    private String author;

    public String getId() {
        return id;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setPreviewGifUrl(String previewGifUrl) {
        this.previewGifUrl = previewGifUrl;
    }

    public String getName() {
        return name;
    }

    public void setPreviewWebpUrl(String previewWebpUrl) {
        this.previewWebpUrl = previewWebpUrl;
    }

    public String getCollection() {
        return collection;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Maps the prefix case-sensitively: "video/mp4" gives VIDEO, "image/png" PHOTO, "audio/mpeg"
     * AUDIO, null UNKNOWN. An unmatched value such as "application/pdf" or "Video/mp4" leaves the
     * previous type unchanged rather than resetting it.
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
        if (mimeType == null) {
            type = Type.UNKNOWN;
        } else if (mimeType.startsWith("video")) {
            type = Type.VIDEO;
        } else if (mimeType.startsWith("image")) {
            type = Type.PHOTO;
        } else if (mimeType.startsWith("audio")) {
            type = Type.AUDIO;
        }
    }
}
