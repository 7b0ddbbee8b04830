/*
 * Serializable description of one overlay: an image path, an x/y position, a width and height, an
 * offset and duration, and an opacity percentage. The setters store values as given, except
 * setOpacity, which is the only one that checks its input.
 */
package com.ixdenex.android.media.editor;

import java.io.Serializable;

public class MediaOverlay implements Serializable {

    private static final long serialVersionUID = 233014535304967511L;

    private int duration;

    private int height;

    private int offset;

    /**
     * Defaults to fully opaque, and setOpacity keeps it within 0 to 100.
     */
    private int opacity = 100;

    private String overlayPath;

    private int width;

    private int x;

    private int y;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOverlayPath(String overlayPath) {
        this.overlayPath = overlayPath;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * Out-of-range values are clamped rather than rejected: 150 is stored as 100 and -5 as 0.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;

        if (this.opacity > 100) {
            this.opacity = 100;
        } else if (this.opacity < 0) {
            this.opacity = 0;
        }
    }

    public String getOverlayPath() {
        return overlayPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
