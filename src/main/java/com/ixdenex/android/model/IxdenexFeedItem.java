/*
 * Serializable feed entry holding ids, URLs, caption, poster details and a named aspect ratio.
 * Besides its accessors, computeDimensions sizes the item to fit a given container according to
 * that ratio name. The result depends only on the container and aspectRatio.
 */
package com.ixdenex.android.model;

import com.ixdenex.android.app.util.Dimension;

import logging.Logger;

import java.io.Serializable;

public class IxdenexFeedItem implements Serializable {

    private static final long serialVersionUID = 187412810100636441L;

    /**
     * Width-by-height pairs; computeDimensions reads the landscape and portrait pairs to scale one
     * side from the other.
     */
    private static final Dimension SQUARE_RATIO = new Dimension(1, 1);
    private static final Dimension LANDSCAPE_RATIO = new Dimension(16, 9);
    private static final Dimension PORTRAIT_RATIO = new Dimension(9, 16);

    private String id;
    private String thumbnailUrl;
    private String videoUrl;
    private String caption;
    private String username;
    private String profileUrl;
    private String aspectRatio;
    private int width;
    private int height;

    /**
     * Matches the ratio name ignoring case: "square" uses the container width for both sides.
     * "landscape" keeps the width and scales the height by 9/16, and "portrait" keeps the height
     * and scales the width by 9/16. A null or unknown name yields 0x0.
     */
    public Dimension computeDimensions(Dimension container) {
        int computedWidth = 0;
        int computedHeight = 0;
        Logger.log("Aspect Ratio: "+aspectRatio);
        if (aspectRatio != null) {
            if (aspectRatio.equalsIgnoreCase("square")) {
                computedWidth = container.getWidth();
                computedHeight = container.getWidth();
            } else if (aspectRatio.equalsIgnoreCase("landscape")) {
                computedWidth = container.getWidth();
                // Multiplying before dividing keeps integer precision; for a 1080 wide container,
                // 1080*9/16 = 607 after truncation, giving 1080x607.
                computedHeight = container.getWidth() * LANDSCAPE_RATIO.getHeight() / LANDSCAPE_RATIO.getWidth();
            } else if (aspectRatio.equalsIgnoreCase("portrait")) {
                computedHeight = container.getHeight();
                // For a 1920 high container, 1920*9/16 = 1080, giving 1080x1920; the width comes
                // from the height alone, so it can exceed the container width.
                computedWidth = container.getHeight() * PORTRAIT_RATIO.getWidth() / PORTRAIT_RATIO.getHeight();
            }
        }
        // Logs the result, including the 0x0 produced for an unrecognized ratio name.
        Logger.log("Computation: "+computedWidth+"x"+computedHeight);
        return new Dimension(computedWidth, computedHeight);
    }

    public String getId() {
        return id;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
