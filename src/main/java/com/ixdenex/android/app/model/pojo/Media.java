package com.ixdenex.android.app.model.pojo;

import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;

import java.io.Serializable;

/**
 * Serializable, so the nested MediaSource is written along with it.
 */
public class Media implements Serializable {

    /**
     * Changing this stops earlier serialized media from being read back.
     */
    private static final long serialVersionUID = -7712108421279171106L;

    public enum Type {
        UNKNOWN,
        VIDEO,
        PHOTO,
        AUDIO
    }

    public enum SupportStatus {
        UNKNOWN,
        UNSUPPORTED,
        SUPPORTED
    }

    public String id;
    public String name;
    public String collection;
    public String mimeType;
    /**
     * Starts as UNKNOWN, not null, so checks on the type need no null guard.
     */
    public Type type = Type.UNKNOWN;
    public String dataUrl;
    public String thumbnailUrl;
    public String previewUrl;
    public String previewWebpUrl;
    public String previewGifUrl;
    public long duration;
    public int width;
    public int height;
    public long fileSize;
    public String createdTime;
    public String author;
    public String bucketId;
    public String bucketName;
    /**
     * Starts as UNKNOWN until a support check sets it.
     */
    public SupportStatus supported = SupportStatus.UNKNOWN;
    public MediaSource source;
    /**
     * Starts at zero until a count is assigned.
     */
    public int musicIxdenexCount = 0;

    public boolean selected;
}
