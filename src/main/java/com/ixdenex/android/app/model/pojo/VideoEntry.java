/*
 * Serializable model of one video entry with counts, flags, owner, media links and nested
 * VideoEntryData; generateGalleryPath fills galleryPath with a fresh file path in the gallery
 * directory.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;
import serialization.Exclude;
import com.ixdenex.android.file.FileManager;
import com.ixdenex.android.model.IxdenexProject;

import java.io.Serializable;

public class VideoEntry implements Serializable {
    private static final long serialVersionUID = -3062987305379867324L;
    @SerializedName(value = "aspect_ratio")
    public String aspectRatio;
    public String caption;
    public int comments;
    public String created;
    public VideoEntryData data;
    @Exclude
    public String galleryPath;
    public String id;
    public String image;
    @SerializedName(value = "is_liked")
    public boolean liked;
    public int likes;
    @Exclude
    public String path;
    public String preview;
    @SerializedName(value = "is_private")
    public boolean privacy;
    @Exclude
    public IxdenexProject projectSource;
    public User user;
    public String video;
    public int views;

    /**
     * Builds the name from id, an underscore and the current time in milliseconds, so id abc at
     * 1000 ms gives abc_1000.mp4; each call overwrites galleryPath with a new name, and a null id
     * yields the prefix null_.
     */
    public String generateGalleryPath(FileManager fileManager) {
        this.galleryPath = fileManager.getFile(fileManager.getGalleryDirectory(), this.id + "_" + System.currentTimeMillis() + ".mp4").getPath();
        return this.galleryPath;
    }
}
